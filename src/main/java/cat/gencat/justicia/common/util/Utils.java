/*
 * Static helpers that convert between text, numbers and dates using day/month/year order and comma
 * decimals, check identifier-like strings by length, digit patterns and check characters, and
 * render any object as text. Most date parsing goes through StrictSimpleDateFormat, and
 * string2DateGeneral tries a fixed list of patterns in order; isDateBefore, isDateBetween,
 * isDateEqual and getDatesDifference are built on it. Most validators return 0 when valid and a
 * positive code for the first failed check, and validarDocument chains several of them. The only
 * shared state is the static patterns, the format tables and the number symbols set once in the
 * static block.
 */
package cat.gencat.justicia.common.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.springframework.util.Base64Utils;

public class Utils {
	
	private static final Logger LOG = LogManager.getLogger(Utils.class.getName());
	
	private static final String DATETIMEFMT = "dd/MM/yyyy HH:mm";
	
	private static final String DATETIMEFMT_SECS = "dd/MM/yyyy HH:mm:ss";
	
    /**
     * The star lets the empty string match, so isEnteroPositivo("") is true.
     */
    private static Pattern NUMERO_POSITIVO_PATTERN = Pattern.compile("[0-9]*");
    /**
     * Either a comma or a dot may separate the decimals, so "12,5" and ".5" match, but "12." does
     * not because the fraction needs at least one digit.
     */
    private static Pattern REAL_POSITIVO_PATTERN = Pattern.compile("[0-9]*(?:[,\\.][0-9]+)?");
    /**
     * The sign is optional, and a lone "-" or "" also matches because every other part is
     * optional.
     */
    private static Pattern REAL_PATTERN = Pattern.compile("[\\+\\-]?[0-9]*(?:[,\\.][0-9]+)?");
    /**
     * Indexed by a number modulo its length of 23; for example 12345678 % 23 = 14, and index 14 is
     * 'Z'.
     */
    private static String NIF_STRING = "TRWAGMYFPDXBNJZSQVHLCKE";
    private static Pattern EMAIL_PATTERN = Pattern.compile("[^@\\s]+@[^@\\s.]+(?:\\.[^@\\s.]+)+");
    
    /**
     * Tried in this order and the first successful parse wins. DateFormat.parse(String) may stop
     * before the end of the text, so longer patterns must come first or a trailing time would be
     * silently ignored.
     */
    private static String[] generalDateFormats = new String[] {
           DATETIMEFMT_SECS,
           DATETIMEFMT,
           "yyyy/MM/dd HH:mm:ss",
           "yyyy/MM/dd HH:mm",
           "dd/MM/yyyy",
           "yyyy/MM/dd",
           "yyyy-MM-dd HH:mm:ss.SZ",
           "yyyy-MM-dd HH:mm:ss",
           "yyyy-MM-dd HH:mm",
           "yyyy-MM-ddZ",
           "yyyy-MM-dd",
           "dd MM yyyy HH:mm:ss z",
           "E MMM dd HH:mm:ss z yyyy", 
    };
    /**
     * Row 0 holds patterns and row 1 locales, and every pattern is tried with every locale (3 x 3
     * attempts), because month and weekday names depend on the locale.
     */
    private static Object[][] generalLocaleDateFormats = new Object[][] { { 
       "E MMM dd HH:mm:ss z yyyy",
       "dd-MMM-yyyy HH:mm:ss",
       "dd MMM yyyy HH:mm:ss z"
    }, {
       new Locale("es"),
       new Locale("ca"),
       Locale.US
    }};
    
    /**
     * Turns leniency off by default, so "32/01/2020" fails to parse instead of rolling over to 1
     * February.
     */
    public static class StrictSimpleDateFormat extends SimpleDateFormat {

    	private static final long serialVersionUID = 1L;
    	/**
    	 * Static and shared by every instance; the constructors without a flag read it.
    	 */
    	private static boolean lenientMode = false;
    	
		public StrictSimpleDateFormat(String pattern){
    		this(pattern, lenientMode);
    	}
		
		public StrictSimpleDateFormat(String pattern, boolean lenientMode){
			super(pattern);
			setLenient(lenientMode);
		}
		
		public StrictSimpleDateFormat(String pattern, Locale locale){
			this(pattern, locale, lenientMode);
		}
		
		public StrictSimpleDateFormat(String pattern, Locale locale, boolean lenientMode){
			super(pattern, locale);
			setLenient(lenientMode);
		}    	
    }
    
    /**
     * Set up once in the static block below and applied to every DecimalFormat built in
     * float2String.
     */
    private static DecimalFormatSymbols dfs = new DecimalFormatSymbols();
    
    static {
       // With these symbols 1234.5 renders as "1.234,50" in float2StringConsulta.
       dfs.setDecimalSeparator(',');
       dfs.setGroupingSeparator('.');
       dfs.setNaN("---");
    }

	/**
	 * Source of the current time for isFechaAnterior(String) and isDateBefore(String).
	 */
	public static Date getDate() {
		return new Date();
	}
	/**
	 * Removes every dot as a grouping separator, then turns the comma into a decimal point, so
	 * "1.234,5" becomes 1234.5 and "1.5" becomes 15. Null input throws NullPointerException, and
	 * text that is not a number throws NumberFormatException.
	 */
	public static float string2Float(String numero)
	{
		
		String numeroTrans="";
		for (int i=0;i < numero.length(); i++)
			if (numero.charAt(i)!='.')
				numeroTrans = numeroTrans + numero.charAt(i);
		
		numeroTrans = numeroTrans.replace(',', '.');
		LOG.debug("Numero transformado: {0}", numeroTrans);
		
		return (new Float(numeroTrans)).floatValue();

	}
	
	
	/**
	 * Always two decimals with grouping: 1234.5f gives "1.234,50".
	 */
	public static String float2StringConsulta(float numero)
	{
	   return float2String(numero,true);
	}
	
   /**
    * Up to two decimals and no grouping: 1234.5f gives "1234,5" and 3f gives "3".
    */
   public static String float2StringEdicion(float numero)
   {
      return float2String(numero,false);
	}
   /**
    * Any exception while formatting gives an empty string.
    */
   private static String float2String(float numero, boolean punto) {

      String strRes = "";
      try {
         String pattern = "";
         if (punto) {
            pattern = "#,##0.00";
         } else {
            pattern = "#,##0.##";
         }
         DecimalFormat df = new DecimalFormat(pattern);
         df.setDecimalFormatSymbols(dfs);
         df.setGroupingUsed(punto);
         strRes += df.format(numero);
      } catch (Exception e) {
      }
      return strRes;
   }
	
	/**
	 * Whole days from date1 to date2, truncated toward zero, and negative when date2 is earlier:
	 * "01/01/2020" to "03/01/2020 12:00" is 2.5 days, so 2. If either text does not parse, the
	 * null date throws NullPointerException.
	 */
	public static long getDatesDifference(String date1, String date2) {
		long time1 = Utils.string2DateGeneral(date1).getTime();  
	    long time2 = Utils.string2DateGeneral(date2).getTime();  
	    long diff = time2 - time1;
	    return (diff/(1000 * 60 * 60 * 24));
	} 
	
	/**
	 * A new formatter is built on each call because SimpleDateFormat instances are not
	 * thread-safe.
	 */
	public static String date2DateString(Date date) {
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
		return dateFormat.format(date);
	}

	public static String date2TimeString(Date date) {
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
		return timeFormat.format(date);
	}
	public static String date2DateTimeString(Date date)  {
		SimpleDateFormat dateTimeFormat = new StrictSimpleDateFormat(DATETIMEFMT);
		return dateTimeFormat.format(date);
	}
	
	/**
	 * Tries strict "dd/MM/yyyy HH:mm" first, then a date-only pattern; null input or text neither
	 * pattern accepts gives null.
	 */
	public static Date string2Date(String text) {
		if (text == null) {
			return null;
		} else {
			Date result = null;
			try {
				SimpleDateFormat dateTimeFormat = new StrictSimpleDateFormat("dd/MM/yyyy HH:mm");
				result = new Date(dateTimeFormat.parse(text).getTime());
			} catch (ParseException pe) {
				try {
					// A plain SimpleDateFormat is lenient, so this fallback rolls out-of-range
					// fields over: "32/01/2020" becomes 1 February 2020.
					SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
					result = new Date(dateFormat.parse(text).getTime());
				} catch (ParseException pe2) {
					return null;
				}
			}
			return result;
		}
	}
	
    /**
     * Normalises the text, then tries every plain pattern with the default locale, then every
     * pattern and locale pair, and returns the first date that parses or null. Null input gives
     * null.
     */
    public static Date string2DateGeneral(String text) {
    	if (text == null) {
    		return null;
    	} else {
     		String text2 = text;
     		// Turn a trailing "+hh:mm" offset into "+hhmm" so that the Z pattern accepts it
     		if (text2.length() >= 6) {
     			if (text2.substring(text2.length() - 6).matches("[+-]\\d\\d:\\d\\d")) {
					// For "...10:00:00+02:00" i points at "00", and cutting at i - 1 drops the
					// colon, leaving "+0200".
					int i = text2.length() - 2;
					text2 = text2.substring(0, i - 1) + text2.substring(i);
     			}
     		}
     		// Replaces an ISO 'T' at index 10, so "2020-05-01T10:00:00" becomes "2020-05-01
     		// 10:00:00" and matches the space-separated patterns.
     		text2 = (text2.length() >= 11 && text2.charAt(10) == 'T' ?
     				text2.substring(0, 10) + ' ' + text2.substring(11) : text2);
     		for (int i = 0; i < generalDateFormats.length; i++) {
     			try {
     				final Date date = new Date(new StrictSimpleDateFormat(
     						generalDateFormats[i]).parse(text2).getTime());
     				LOG.debug("string2DateGeneral:: Format de data reconeguda: {0} ({1}) com: {2}",
     				   text, text2, generalDateFormats[i]);
     				return date;
     			} catch (IllegalArgumentException e) {
    				LOG.debug(e.toString());
    			} catch (ParseException e) {
    			}
    		}
    		// Reached only after every plain pattern has failed.
    		for (int i = 0; i < generalLocaleDateFormats[0].length; i++) {
    			for (int j = 0; j < generalLocaleDateFormats[1].length; j++) {
    				try {
    					final Date date = new Date(new StrictSimpleDateFormat(
    							(String) generalLocaleDateFormats[0][i], (Locale) generalLocaleDateFormats[1][j]
    									).parse(text2).getTime());
    					LOG.debug("string2DateGeneral:: Format de data reconeguda: {0} ({1}) com: {2}",
    						   text, text2, generalLocaleDateFormats[0][i]);
    					return date;
    				} catch (IllegalArgumentException e) {
    					LOG.debug(e.toString());
    				} catch (ParseException e) {
    				}
    			}
    		}
    		LOG.debug("string2DateGeneral:: Format de data no reconeguda: {0} ({1})", text, text2);
    		return null;
    	}
    }
	/**
	 * Null is caught and reported as not a number.
	 */
	public static boolean isEnteroPositivo(String camp) {
        try {
           return NUMERO_POSITIVO_PATTERN.matcher(camp).matches();
        } catch (NullPointerException e) {
        	return false;
        }
	}
	
	public static boolean isRealPositivo(String camp) {
        try {
        	return REAL_POSITIVO_PATTERN.matcher(camp).matches();
        } catch (NullPointerException e) {
        	return false;
        }
	}

	public static boolean isNumero(String camp) {
        try {
        	return REAL_PATTERN.matcher(camp).matches();
        } catch (NullPointerException e) {
        	return false;
        }
	}

	/**
	 * Requires exactly "HH:mm" with the colon at index 2, so "9:30" fails on length. A strict
	 * parse against a fixed date rejects non-digits and out-of-range hours such as "24:00", and
	 * the explicit range check repeats the bounds.
	 */
	public static boolean isHora(String camp) {
		boolean resultat = false;
		try {
			if (camp == null || camp.length() != 5 || camp.charAt(2) != ':') {
				return false;
			}
			String fecha = "01/01/2001 " + camp + ":00";
			SimpleDateFormat dateTimeFormat = new StrictSimpleDateFormat("dd/MM/yyyy HH:mm");
			dateTimeFormat.parse(fecha).getTime();
			if (Integer.parseInt(camp.substring(0, 2)) < 24
					&& Integer.parseInt(camp.substring(3)) < 60) {
				resultat = true;
			}
		} catch (Exception num) {
			resultat = false;
		}
		return resultat;
	}

	/**
	 * Compares midnight of the given day in the default time zone with now, so today's date
	 * already counts as before. A date that does not parse gives false.
	 */
	public static boolean isFechaAnterior(String fecha) {
		boolean resultat = false;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			long fechaParametro = (dateFormat.parse(fecha)).getTime();
			long fechaActual = getDate().getTime();
			resultat = (fechaParametro < fechaActual);
		} catch (Exception num) {
			resultat = false;
		}
		return resultat;
	}

	/**
	 * Strictly earlier, so equal dates give false; a date that does not parse in either argument
	 * gives false.
	 */
	public static boolean isFechaAnterior(String fecha1, String fecha2) {
		boolean resultat = false;
		try {
			SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
			long fechaParam1 = (dateFormat.parse(fecha1)).getTime();
			long fechaParam2 = (dateFormat.parse(fecha2)).getTime();
			resultat = (fechaParam1 < fechaParam2);
		} catch (Exception num) {
			resultat = false;
		}
		return resultat;
	}
    
    
    /**
     * Same as isFechaAnterior(String, String) but inclusive, so two equal dates give true.
     */
    public static boolean isFechaAnteriorIgual(String fecha1, String fecha2) {
        boolean resultat = false;
        try {
        	SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        	long fechaParam1 = (dateFormat.parse(fecha1)).getTime();
        	long fechaParam2 = (dateFormat.parse(fecha2)).getTime();
        	resultat = (fechaParam1 <= fechaParam2);
        } catch (Exception num) {
        	resultat = false;
        }
       return resultat;
    }

	/**
	 * Requires exactly 10 characters. The lenient parse only checks the general shape, and the
	 * explicit month and day checks reject values the lenient parse would roll over. Null input
	 * throws NullPointerException.
	 */
	public static boolean isData(String dataValidar) {
		boolean resultat = false;
		int longitud = dataValidar.length();
		if (longitud == 10) {
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
				dateFormat.parse(dataValidar);
				int anyo = Integer.parseInt(dataValidar.substring(6));
				int mes = Integer.parseInt(dataValidar.substring(3, 5));
				int dia = Integer.parseInt(dataValidar.substring(0, 2));
				if ((mes <= 12) && (mes >= 1) && (dia <= 31) && (dia >= 1)) {
					if (mes == 4 || mes == 6 || mes == 9 || mes == 11) {
						if (dia <= 30) {
							resultat = true;
						}

					} else if (mes == 2) {
						GregorianCalendar calendario = new GregorianCalendar();
						boolean bisiesto = calendario.isLeapYear(anyo);
						// && binds tighter than ||; "29/02/2024" passes and "29/02/2023" fails.
						if (bisiesto && dia <= 29 || !bisiesto && dia <= 28) {
							resultat = true;
						}
					} else {
						resultat = true;
					}

				}
			} catch (Exception e) {
				resultat = false;
			}
		}
		return resultat;
	}

   /**
    * A date that does not parse gives a null, and the NullPointerException it causes is caught and
    * reported as false.
    */
   public static boolean isDateBefore(String date) {

      try {
         return (string2DateGeneral(date).getTime() < getDate().getTime());
      } catch (RuntimeException e) {
         return false;
      }
   }

   public static boolean isDateBefore(String date1, String date2) {
      boolean resultat = false;
      try {
         resultat = (string2DateGeneral(date1).getTime() < string2DateGeneral(date2).getTime());
      } catch (RuntimeException e) {
    	  LOG.debug(e.toString());
      }
      return resultat;
   }
	
    /**
     * Inclusive at both ends; maxDate is parsed only once date is known not to be before minDate.
     * Any date that does not parse gives false.
     */
    public static boolean isDateBetween(String date, String minDate, String maxDate) {
       try {
          long dateTime = string2DateGeneral(date).getTime();
          long minDateTime = string2DateGeneral(minDate).getTime();
          if (dateTime < minDateTime) {
             return false;
          }
          long maxDateTime = string2DateGeneral(maxDate).getTime();
          return (dateTime <= maxDateTime);
       } catch (RuntimeException e) {
    	   LOG.debug(e.toString());
          return false;
       }
    }
    
    /**
     * Equal to the millisecond, so "01/01/2020" and "2020-01-01" match because both parse to
     * midnight in the default zone.
     */
    public static boolean isDateEqual(String date1, String date2){
        try {
            return (string2DateGeneral(date1).getTime() == string2DateGeneral(date2).getTime());
        } catch (RuntimeException e) {
            return false;
        }
    }

	/**
	 * Codes: 1 wrong length, 2 first letter not in the list, 3 characters 1 to 7 are not all
	 * digits, 4 check character mismatch, 0 valid. For "B12345674" the even positions give
	 * 2+4+6=12 and the doubled odd positions give 2+6+1+5=14; the total 26 ends in 6, so the check
	 * digit is 4.
	 */
	public static int validarCif(String cif) {
		int resultat = 0;
		final String cadena = "ABCDEFGHJKLMNPQRSUVW";
		if (cif.length() != 9) {
			resultat = 1;
		} else if (cadena.indexOf(cif.substring(0, 1)) < 0) {
			resultat = 2;
		} else if (!isEnteroPositivo(cif.substring(1, 8))) {
			resultat = 3;
		} else {

			final int sumaPares = Integer.parseInt(cif.substring(2, 3)) + Integer.parseInt(cif.substring(4, 5))
					+ Integer.parseInt(cif.substring(6, 7));
			int intAux;
			int sumaImpares = 0;
			for (int i = 1; i <= 7; i += 2) {
				intAux = Integer.parseInt(cif.substring(i, i + 1)) * 2;
				if (intAux > 9) {
					// Reduces a two-digit product to the sum of its digits, e.g. 14 becomes 5.
					intAux = 1 + (intAux) - 10;
				}
				sumaImpares += intAux;
			}
			final String sumaStr = Integer.toString(sumaPares + sumaImpares);
			// The final % 10 turns 10 into 0 when the total already ends in 0.
			final int digitoFinal = (10 - Integer.parseInt(sumaStr.substring(sumaStr.length() - 1))) % 10;
			if (isEnteroPositivo(cif.substring(8))) {
				if (Integer.parseInt(cif.substring(8)) != digitoFinal) {
					resultat = 4;
				}
			} else {
				final String digitControl = "JABCDEFGHI";
				// A letter check uses its index in this table, so 'D' means 4; a character not in
				// the table gives -1, which never matches.
				if (digitControl.indexOf(cif.substring(8)) != digitoFinal) {
					resultat = 4;
				}
			}
		}

		return resultat;
	}

	/**
	 * Codes: 1 wrong length, 2 first eight not digits, 3 last character not in NIF_STRING
	 * (lowercase included), 4 wrong letter, 0 valid. For example "12345678Z" is valid.
	 */
	public static int validarNif(String nif) {
		int resultat = 0;
		if (nif.length() != 9) {
			resultat = 1;
		} else if (!isEnteroPositivo(nif.substring(0, 8))) {
			resultat = 2;
		} else {
			final int nifNum = Integer.parseInt(nif.substring(0, 8));
			if (NIF_STRING.indexOf(nif.substring(8)) < 0) {
				resultat = 3;
			} else {
				final int posicion = (nifNum % NIF_STRING.length());
				if (!NIF_STRING.substring(posicion, posicion + 1).equals(nif.substring(8))) {
					resultat = 4;
				}
			}
		}
		return resultat;
	}

	/**
	 * Returns the letter for the first eight characters, so "12345678" gives "Z"; null, short or
	 * non-numeric input gives "".
	 */
	public static String lletraNif(String dni) {
		try {
			return String.valueOf(NIF_STRING.charAt(Integer.parseInt(dni.substring(0, 8)) % NIF_STRING.length()));
		} catch (NullPointerException e) {
			return "";
		} catch (StringIndexOutOfBoundsException e) {
			return "";
		} catch (NumberFormatException e) {
			return "";
		}
	}

	@Deprecated
	public static int validarNie(String nie) {
		int resultat = 0;
		if (nie.length() != 9)
			resultat = 1;
		else {
			if (nie.substring(0, 1).equals("X") || nie.substring(0, 1).equals("Y") || nie.substring(0, 1).equals("Z"))
				resultat = validarNif("XYZ".indexOf(nie.substring(0, 1)) + nie.substring(1));
			else
				resultat = 5;
		}
		return resultat;
	}

	/**
	 * Expects four dash-separated groups of 4, 4, 2 and 10 digits, such as
	 * "1234-5678-90-1234567890", with codes 1 to 8 for the first failed length or digit check.
	 * StringTokenizer skips empty tokens; fewer than four groups throws NoSuchElementException,
	 * and extra groups are ignored.
	 */
	public static int validarCompteCorrent(String cc) {
		int resultat = 0;
		final StringTokenizer st = new StringTokenizer(cc, "-");
		final String ccbanc = st.nextToken();
		final String ccoficina = st.nextToken();
		final String ccdigit = st.nextToken();
		final String cccompte = st.nextToken();
		if (ccbanc.length() != 4)
			resultat = 1;
		if (resultat == 0 && !isEnteroPositivo(ccbanc))
			resultat = 2;
		if (resultat == 0 && ccoficina.length() != 4)
			resultat = 3;
		if (resultat == 0 && !isEnteroPositivo(ccoficina))
			resultat = 4;
		if (resultat == 0 && ccdigit.length() != 2)
			resultat = 5;
		if (resultat == 0 && !isEnteroPositivo(ccdigit))
			resultat = 6;
		if (resultat == 0 && cccompte.length() != 10)
			resultat = 7;
		if (resultat == 0 && !isEnteroPositivo(cccompte))
			resultat = 8;
		return resultat;
	}

	/**
	 * Codes: 0 valid (a local part, one @, a domain with a dot), 1 otherwise.
	 */
	public static int validarEmail(String email) {
		return EMAIL_PATTERN.matcher(email).matches() ? 0 : 1;
	}

	/**
	 * Expects five dash-separated digit groups of lengths 5, 2, 1, 4 and 7, such as
	 * "08019-43-2-2020-1234567", with codes 1 to 10 for the first failed check. Fewer than five
	 * groups throws NoSuchElementException.
	 */
	public static int validarNig(String nig) {
		int resultat = 0;
		final StringTokenizer st = new StringTokenizer(nig, "-");
		final String seu = st.nextToken();
		final String organ = st.nextToken();
		final String ambit = st.nextToken();
		final String any = st.nextToken();
		final String numero = st.nextToken();
		if (seu.length() != 5)
			resultat = 1;
		if (resultat == 0 && !isEnteroPositivo(seu))
			resultat = 2;
		if (resultat == 0 && organ.length() != 2)
			resultat = 3;
		if (resultat == 0 && !isEnteroPositivo(organ))
			resultat = 4;
		if (resultat == 0 && ambit.length() != 1)
			resultat = 5;
		if (resultat == 0 && !isEnteroPositivo(ambit))
			resultat = 6;
		if (resultat == 0 && any.length() != 4)
			resultat = 7;
		if (resultat == 0 && !isEnteroPositivo(any))
			resultat = 8;
		if (resultat == 0 && numero.length() != 7)
			resultat = 9;
		if (resultat == 0 && !isEnteroPositivo(numero))
			resultat = 10;
		return resultat;
	}

	/**
	 * Tries CIF, NIE, NIF and NIG in that order and stops at the first 0. Otherwise it returns the
	 * NIG code, and any exception, such as the one validarNig throws for text without enough
	 * dashes, gives -1, as does null input.
	 */
	public static int validarDocument(String document) {
		int resValidacio = -1;
				
		if (document == null) return resValidacio;

		
		try{
			resValidacio = validarCif(document);
			if (resValidacio != 0)
				resValidacio = validarNie(document);
			if (resValidacio != 0)
				resValidacio = validarNif(document);
			if (resValidacio != 0)
				resValidacio = validarNig(document);
	
			return resValidacio;
		}catch(Exception e){
			return -1;
		}
		
	}
	
	/**
	 * Parses only the strict form with seconds; null input or a parse failure gives null.
	 */
	public static Date string2DateWithSeconds(String text) {
		if (text == null) {
			return null;
		} else {
			Date result = null;
			try {
				SimpleDateFormat dateTimeFormatSeconds = new StrictSimpleDateFormat(DATETIMEFMT_SECS);
				result = new Date(dateTimeFormatSeconds.parse(text).getTime());
			} catch (ParseException pe) {
					return null;
			}
			return result;
		}
	}
	public static String date2StringWithSeconds(Date data)
	{
		SimpleDateFormat dateTimeFormatSeconds = new StrictSimpleDateFormat(DATETIMEFMT_SECS);

		return dateTimeFormatSeconds.format(data);
	}

	
	/**
	 * Checks only a length of 11 and an uppercase first letter, returning 0 or -1; null input
	 * throws NullPointerException.
	 */
	public static int validarNifProfessional(String document) {
		int resValidacio = -1;
		final String cadena = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		int l=document.length();
		if (l!=11)
			return resValidacio;
		
			
		final String c = document.substring(0,1);
		if (cadena.indexOf(c) == -1) 
			return resValidacio;
		
		return 0;
	}
	
	/**
	 * Joins the renderings of all arguments with no separator; an IOException or SQLException is
	 * logged and the text built so far is returned.
	 */
	public static final String toString (Object ...objects){
		StringBuilder sb = new StringBuilder();
		try {
			for (Object object : objects){
				sb.append(toString2(object));
			}
		} catch (IOException e) {
			LOG.debug(e.toString());
		} catch (SQLException e) {
			LOG.debug(e.toString());
		}
		return sb.toString();
	}
	
	/**
	 * Renders recursively by type, and the order of the checks decides which branch wins: a
	 * Map.Entry becomes "key:value", arrays "[a, b]", maps "{k:v, ...}", collections and
	 * enumerations "(a, b)", byte arrays and blobs Base64, and clobs their text. Input streams and
	 * readers are read to the end, but only their class is appended.
	 */
	protected static StringBuilder toString2 (Object object) throws IOException, SQLException{
		StringBuilder sb = new StringBuilder();
		if (object==null){
			sb.append("null");
		} else {
			if (object instanceof Throwable){
				Throwable o2   = (Throwable)	object;
				StringWriter stringWriter = new StringWriter();
				// A Throwable renders as its full stack trace rather than its message.
				o2.printStackTrace(new PrintWriter(stringWriter));
				sb.append(stringWriter.getBuffer());
			} else if (object instanceof Map.Entry<?,?>){
				Map.Entry<?,?> o2   = (Map.Entry<?,?>)		object;
				sb.append(toString2(o2.getKey()));
				sb.append(':');
				sb.append(toString2(o2.getValue()));
			} else if (object instanceof byte[]){
				byte[] o2   = (byte[])			object;
				sb.append(Base64Utils.encodeToString(o2));
			} else if (object instanceof Object[]){
				Object[] o2 = (Object[])	object;
				sb.append('[');
				if (0<o2.length){
					sb.append(toString2(o2[0]));
					for (int i=1; i<o2.length; i++) sb.append(", ").append(toString2(o2[i]));
				}
				sb.append(']');
			} else if (object instanceof Map<?, ?>){
				Map<?,?>  									o2   = (Map <?,?>)				object;
				sb.append('{');
				Iterator<? extends  Map.Entry<? extends Object, ? extends Object>> 		iter = o2.entrySet().iterator();
				if (iter.hasNext()){
					sb.append(toString2(iter.next()));
					while (iter.hasNext()) sb.append(", ").append(toString2(iter.next()));
				}
				sb.append('}');
			} else if (object instanceof  Collection<?>){
				Collection<?>									o2   = (Collection<?>)				object;
				sb.append('(');
				Iterator<? extends Object>					iter = o2.iterator();
				if (iter.hasNext()){
					sb.append(toString2(iter.next()));
					while (iter.hasNext()) sb.append(", ").append(toString2(iter.next()));
				}
				sb.append(')');
			} else if (object instanceof Enumeration<?>){
				Enumeration<?>	o2   = (Enumeration<?>)	object;
				sb.append('(');
				if (o2.hasMoreElements()){
					sb.append(toString2(o2.nextElement()));
					while (o2.hasMoreElements()) sb.append(", ").append(toString2(o2.nextElement()));
				}
				sb.append(')');
			}  else if (object instanceof Blob){
				Blob o2   = (Blob)	object;
				// Try-with-resources closes the blob stream even when reading fails.
				try (InputStream in = o2.getBinaryStream()) {
					byte[] encodeBase64 = Base64Utils.encode(IOUtils.toByteArray(in));
					sb.append(new String(encodeBase64));
				}
			}   else if (object instanceof Clob){
				Clob o2   = (Clob)	object;
				StringWriter sw = new StringWriter();
				try (Reader in = o2.getCharacterStream()) {
					IOUtils.copy(in, sw);
				}
				sb.append(sw.getBuffer());
			}  else if (object instanceof StringWriter){
				StringWriter o2   = (StringWriter)	object;
				sb.append(o2.getBuffer());
			}   else if (object instanceof InputStream){
				InputStream o2   = (InputStream)	object;
				Base64Utils.encode(IOUtils.toByteArray(o2));
				sb.append(o2.getClass());
			}  else if (object instanceof Reader){
				Reader o2   = (Reader)	object;
				Base64Utils.encode(IOUtils.toByteArray(o2));
				sb.append(o2.getClass());
			}  else {
				sb.append(object);
			}
		}		
		return sb;
	}
	
	
}
