package datarep.common.database;

/**
 The SelectionMapping is the mapping built for the "< Goto Specific Record >" control.

 @see Mapping
*/
class SelectionMapping extends Mapping
{}
