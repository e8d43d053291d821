/*
 * Mapping subtype with no members of its own, used for action-triggering components.
 */
package datarep.common.database;

class ActionMapping extends Mapping {
}
