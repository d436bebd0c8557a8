/*
 * Base class for the export's records: it holds the record type and defines equality and ordering
 * by that type alone. Two records with the same tipo are equal and compare as 0 whatever their
 * other fields hold. Records of different tipos sort in the declaration order of the tipo enum.
 */
package com.ats.contabilidade.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;

/**
 * Implementação abstrata de um registro do arquivo contábil do Alterdata Contábil.
 * 
 */
public abstract class AbstractRegistroArquivoContabilAlterData implements RegistroArquivoFiscal<TipoRegistroArquivoContabilAlterData> {

    private static final long serialVersionUID = -1257789687206277626L;

    private TipoRegistroArquivoContabilAlterData tipo;

    public TipoRegistroArquivoContabilAlterData getTipo() {
        return tipo;
    }

    public void setTipo(TipoRegistroArquivoContabilAlterData tipo) {
        this.tipo = tipo;
    }

    /**
     * Any object outside this hierarchy yields -1. Otherwise the call goes to the typed overload.
     */
    public int compareTo(Object o) {
        if (!(o instanceof AbstractRegistroArquivoContabilAlterData)) {
            return -1;
        } else {
            return compareTo((AbstractRegistroArquivoContabilAlterData) o);
        }
    }

    /**
     * Equal tipos give 0, and otherwise the enum's natural order decides. When the tipos differ,
     * both must be non-null, or the enum compareTo throws NullPointerException.
     */
    public int compareTo(AbstractRegistroArquivoContabilAlterData o) {
        if (equals(o)) {
            return 0;
        } else {
            return getTipo().compareTo(o.getTipo());
        }
    }

    /**
     * Compares tipo by identity, which suffices for enum constants. Two records whose tipo is
     * still null also count as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AbstractRegistroArquivoContabilAlterData)) {
            return false;
        } else if (((AbstractRegistroArquivoContabilAlterData) obj).getTipo() == getTipo()) {
            return true;
        } else {
            return false;
        }
    }

}
