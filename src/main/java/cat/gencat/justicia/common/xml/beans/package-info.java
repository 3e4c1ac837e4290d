/**
 * Puts this package's JAXB-mapped elements, nested ones included, in the beans namespace.
 */
@XmlSchema(namespace = "http://justicia.gencat.cat/common/xml/beans", elementFormDefault = XmlNsForm.QUALIFIED)
package cat.gencat.justicia.common.xml.beans;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
