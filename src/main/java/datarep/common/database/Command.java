/*
 * One queued request: the command name, the query it targets, and a row index used only by row
 * selection (0 by default).
 */
package datarep.common.database;

class Command {

	Query query;

	String command;

	int row;

	Command(String command) {
		this(null, command, 0);
	}

	Command(Query query, String command) {
		this(query, command, 0);
	}

	Command(Query query, String command, int row) {
		this.query = query;
		this.command = command;
		this.row = row;
	}

}
