/*
 * Mapping that adds the index of the result column its component displays.
 */
package datarep.common.database;

class ColumnMapping extends Mapping {
	int column;

}
