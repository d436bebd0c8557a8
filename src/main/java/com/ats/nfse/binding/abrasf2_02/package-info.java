/**
 * Classes de binding do layout ABRASF 2.02 da NFS-e.
 */
@XmlSchema(namespace = "http://www.abrasf.org.br/nfse.xsd", elementFormDefault = XmlNsForm.QUALIFIED)
package com.ats.nfse.binding.abrasf2_02;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
