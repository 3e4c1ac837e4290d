package cat.gencat.justicia.architecture.beans;

import java.io.Serializable;

/**
 * Classe base per modelo cerca.
 *
 */
public class BaseSearchModelBean implements Serializable {

    /**
     * Default serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

}
