/*
 * Defines the collection directory as a csv folder under the resources directory.
 */
package bao.client.config;

import bao.core.config.Configuration;

import java.io.File;

public interface BattleAxeOnlineConfiguration extends Configuration {

	String DIR_COLLECTION = DIR_RESOURCES + "csv" + File.separator;
}
