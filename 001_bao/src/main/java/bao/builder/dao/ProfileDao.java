/*
 * Declares retrieval of all profiles and of one profile by id.
 */
package bao.builder.dao;

import bao.game.boc.model.armylist.Profile;

import java.util.Collection;

public interface ProfileDao {

	Collection<Profile> getProfiles();
	
	Profile getProfileById(Integer profileId);

}
