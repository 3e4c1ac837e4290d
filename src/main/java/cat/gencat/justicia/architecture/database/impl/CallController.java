package cat.gencat.justicia.architecture.database.impl;

import cat.gencat.ctti.canigo.arch.core.config.PropertiesConfiguration;
import cat.gencat.justicia.common.util.ApplicationContextProvider;
import cat.gencat.justicia.common.util.LogManager;
import cat.gencat.justicia.common.util.Logger;

import javax.persistence.Query;

/**
 * Classe que gestiona les crides a BBDD realitzades a través de JPA 2.0.
 * La clase controla que el temps de resposta sigui inferior al màxim establert,
 * i si ho supera deixa traça.
 *
 */
public abstract class CallController {
    /** Per traces.*/
    private static final Logger LOG                = LogManager.getLogger("ddbb.audit");
    /** Constant de propietat: timeout general de qualsevol consulta de BBDD.*/
    public static final String  GLOBAL_MAXTIME_KEY = "global.ddbb.maxtime";
    /** Constant de propietat: timeout específic de consultes de l'aplicació.*/
    public static final String  DDBB_MAXTIME_KEY   = "application.ddbb.maxtime";
    /** Valor per defecte: 5 segons.*/
    public static final long    DEF_MAX_TIME       = 5;

    /** Temps màxim (en mil.lisegons) de temps que pot estar un Query.*/
    private static long         maxDuration        = initializeMaxDuration();

    /** Objecte per passar query buida.*/
    private static final Query NO_QUERY = null;

    /**
     * El valor del temps màxim (en segons) és
     * establert per la propietat {@link #DDBB_MAXTIME_KEY} o, si no hi és,
     * per {@link #GLOBAL_MAXTIME_KEY}. Si el valor no és vàlid,
     * es fixa a {@link #DEF_MAX_TIME}.
     * @return valor del temps màxim (en mil.lisegons).
     */
    private static long initializeMaxDuration() {
        // Runs once when the class loads. Later property changes only take effect through
        // setMaxDuration.
        PropertiesConfiguration props = ApplicationContextProvider.getPropertiesConfiguration();
        long value = DEF_MAX_TIME;
        if (props != null) {
            String str = props.getProperty(DDBB_MAXTIME_KEY);
            // The application key wins only when non-blank. An unparsable application value keeps
            // the default and does not fall back to the global key. Values are parsed untrimmed,
            // so 10 with trailing spaces also keeps the default.
            if (null != str && str.trim().length() > 0) {
                try {
                    value = Long.parseLong(str);
                } catch (NumberFormatException e) {
                    // es manté el valor per defecte.
                }
            } else {
                // A missing global key reaches parseLong as null, which throws
                // NumberFormatException, so the default applies.
                str = props.getProperty(GLOBAL_MAXTIME_KEY);
                try {
                    value = Long.parseLong(str);
                } catch (NumberFormatException e) {
                    // es manté el valor per defecte.
                }
            }
        }
        LOG.error("Setting maximum time for database calls to: {0} seconds", value);       
        // Stored in milliseconds: 5 seconds becomes 5000.
        return value * 1000;
    }

    /**
     * Obté el máxim temps que la crida a la BBDD.
     * @return temps màxim (en mil.lisegons).
     */
    public static long getMaxDuration() {
        return maxDuration;
    }

    /**
     * Estableix un nou temps màxim.
     * @param newDuration nova durada (en segons).
     */
    public static void setMaxDuration(long newDuration) {
        // Takes seconds, like the properties: 3 becomes 3000 ms.
        maxDuration = newDuration * 1000;
    }

    /**
     * Processa els resultats d'una consulta. Aquí posriem la lógica per prendre les
     * mesures que considerem (per exemple, afegir un avis que la 
     * consulta ha excedit). 
     * @param query consulta realitzada. 
     * @param startAt moment en que s'ha començat l'execució de la consulta (milisegons desde 1-Jan-1970).
     * @param finishAt moment en que s'ha finalitzat l'execució de la consulta (milisegons desde 1-Jan-1970).
     */
    protected void process(Query query, long startAt, long finishAt) {
        final long duration = finishAt - startAt;
        // Strictly greater, so a call taking exactly the maximum is not reported. Example: 6234 ms
        // against 5000 is logged as maximum 5 seconds, total 6.23.
        if (duration > maxDuration) {
            durationExcceeded(query, duration);
        }
    }

    /**
     * Processa els resultats d'una consulta. Aquí posriem la lógica per prendre les
     * mesures que considerem (per exemple, afegir un avis que la 
     * consulta ha excedit). 
     * @param startAt moment en que s'ha començat l'execució de la consulta (milisegons desde 1-Jan-1970).
     * @param finishAt moment en que s'ha finalitzat l'execució de la consulta (milisegons desde 1-Jan-1970).
     */
    protected void process(long startAt, long finishAt) {
        final long duration = finishAt - startAt;
        if (duration > maxDuration) {
            durationExcceeded(NO_QUERY, duration);
        }
    }


    /**
     * S'ha exceddit el temps màxim d'una consulta.
     * Generem un log amb els paràmetres de la query i també un stackTrace.
     * @param query query executada
     * @param duration temps emprat en l'execució.
     */
    protected void durationExcceeded(Query query, long duration) {
        // construim la traça i la mostrem.
        StringBuilder str = new StringBuilder(15 * 1024);
        // construim el missatge
        str.append("Access to database exceeds maximum time ").append(maxDuration / 1000)
                                                                .append(" seconds, total duration: ").append(String.format("%.2f", duration / 1000f)).append(" secods\n");
        // si tenim query, la generem.
        if (null != query) {
            // Unwrapping to a Hibernate Query requires Hibernate as the JPA provider. With another
            // provider, unwrap throws PersistenceException.
            org.hibernate.Query hquery = query.unwrap(org.hibernate.Query.class);
            str.append(hquery.getQueryString()).append("\n");            
        }
        // afegim el stackTrace
        str.append("[STACKTRACE]>>>").append("\n");
        StackTraceElement[] stacktrace = Thread.currentThread().getStackTrace();
        int counter = 0;
        for (StackTraceElement ste : stacktrace) {
            // Skips the first three frames, normally getStackTrace, this method and process, so
            // the trace starts at the code that called process.
            if (counter > 2) {
                str.append(ste.toString()).append("\n");
            }
            counter++;
        }
        str.append("[STACKTRACE]<<<").append("\n");
        str.append("-----------------------------------------------------------------------\n");
        // per últim ho mostrem.
        LOG.error(str.toString());
    }

}
