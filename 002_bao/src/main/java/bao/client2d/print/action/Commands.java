/*
 * Holds the command key strings for exiting and for printing.
 */
package bao.client2d.print.action;

public interface Commands {

	String CMD_EXIT = "cmdExit";
	String CMD_PRINT = "cmdPrint";
}
