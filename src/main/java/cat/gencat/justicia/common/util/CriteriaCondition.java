package cat.gencat.justicia.common.util;

public class CriteriaCondition {
    /**
     * ENUM para los tipos de conditions.
     */
    public enum ConditionType {
	/**
	 * Each operator is padded with spaces so it can be placed between column and value text as is.
	 */
	EQUAL(" = "), NOT_EQUAL(" != "), LIKE(" like "), 
	GREATER_THAN(" > "), GREATER_THAN_OR_EQUAL(" >= "),
	LESS_THAN(" < "), LESS_THAN_OR_EQUAL(" <= "),
	IS_NULL(" IS NULL "), NOT_NULL(" IS NOT NULL "),
	IN(" IN "), NOT_IN(" NOT IN "), 
	BETWEEN(" BETWEEN ");
	
	private String mod;
	
	private ConditionType(String mod) {
	    this.mod = mod;
	}
        
        public String getMod() {
            return mod;
        }
    }
    private String columnName;
    private Object values[] = new Object[2];
    private ConditionType mod;
    
    public CriteriaCondition(final ConditionType mod, final String columnName, Object values[]) {
	this.columnName = columnName;
	// Replaces the default array, so the values keep the caller's length.
	this.values = values;
	this.mod = mod;
    }
    
    public CriteriaCondition(final ConditionType mod, final String columnName, Object value) {
        this.columnName = columnName;
        // Fills slot 0 of the default two-slot array; slot 1 stays null.
        this.values[0] = value;
        this.mod = mod;
    }
        
    public CriteriaCondition(final ConditionType mod, final String columnName) {
        this.columnName = columnName;
        // getValues returns null for conditions built this way.
        this.values = null;
        this.mod = mod;
    }
        
    public String getColumnName() {
	return columnName;
    }
	
    /**
     * Returns the stored array itself; changes made by the caller alter this condition.
     */
    public Object[] getValues() {
	return values;
    }
        
    public String getMod() {
	return this.mod.getMod();
    }
    
    /**
     * Devuelve una instancia de la clase CriteriaCondition.
     * 
     * @param mod
     * @param columnName
     * @param value
     * @return CriteriaCondition.
     */
    public static CriteriaCondition getInstance(final ConditionType mod, final String columnName, final Object value) {
	return new CriteriaCondition(mod, columnName, value);
    }
	
    /**
     * Devuelve una instancia de la clase CriteriaCondition.
     * @param mod
     * @param columnName
     * @param values
     * @return CriteriaCondition.
     */
    public static CriteriaCondition getInstance(final ConditionType mod, final String columnName, final Object values[]) {
	// A typed Object[] argument selects this overload; any other single object goes to the
	// one-value form.
	return new CriteriaCondition(mod, columnName, values);
    }
    
    /**
     * Devuelve una instancia de la clase CriteriaCondition.
     * @param mod
     * @param columnName
     * @return CriteriaCondition.
     */
    public static CriteriaCondition getInstance(final ConditionType mod, final String columnName) {
        return new CriteriaCondition(mod, columnName);
    }
}
