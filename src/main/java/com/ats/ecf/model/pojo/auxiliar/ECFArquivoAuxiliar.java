/*
 * Groups an MD5 string for libraries, printers keyed by String and tax rates keyed by Long, so
 * they can be written and read as one unit.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.ECFConfigAliquota;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;
import java.util.Map;

/**
 * XStream writes this class under the element name arquivoAuxiliar once its annotations are
 * processed, so renaming the class does not change the XML.
 */
@XStreamAlias(value = "arquivoAuxiliar")
public class ECFArquivoAuxiliar implements Serializable {

	private static final long serialVersionUID = 7745793477620437236L;

    private String codigoMD5Bibliotecas;

    /**
     * For Java serialization of this object to succeed, the map and every value in it must be
     * serializable as well.
     */
    private Map<String, InformacaoImpressoraECF> impressoras;

    private Map<Long, ECFConfigAliquota> aliquotas;

    public String getCodigoMD5Bibliotecas() {
        return this.codigoMD5Bibliotecas;
    }

    public void setCodigoMD5Bibliotecas(String codigoMD5Bibliotecas) {
        this.codigoMD5Bibliotecas = codigoMD5Bibliotecas;
    }

    public Map<String, InformacaoImpressoraECF> getImpressoras() {
        return this.impressoras;
    }

    public void setImpressoras(Map<String, InformacaoImpressoraECF> impressoras) {
        this.impressoras = impressoras;
    }

    public Map<Long, ECFConfigAliquota> getAliquotas() {
        return this.aliquotas;
    }

    public void setAliquotas(Map<Long, ECFConfigAliquota> aliquotas) {
        this.aliquotas = aliquotas;
    }

}
