/*
 * Mapping subtype declaring no members beyond those inherited from Mapping.
 */
package datarep.common.database;

class InputMapping extends Mapping {
}
