/*
 * Lets a Swing file chooser show only files whose names end in the army suffix.
 */
package bao.client2d.gui.battlemask.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * FileFilter for army files.
 */
public class ArmyFileFilter extends FileFilter {
	public static final String ARMY_FILE_SUFFIX = ".arm";

	@Override
	public boolean accept(File file) {
		// The match is case-sensitive and applies to directories too, so TEAM.ARM is rejected.
		String fileName = file.getName();
		if (fileName.endsWith(ARMY_FILE_SUFFIX)) {
			return true;
		}
		return false;
	}

	@Override
	public String getDescription() {
		return "Army files (" + ARMY_FILE_SUFFIX + ")";
	}

}
