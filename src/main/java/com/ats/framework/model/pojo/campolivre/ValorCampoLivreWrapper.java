package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Date;

/**
 * Wrapper usado para manipular o valor de um campo livre.
 *
 *
 */
public class ValorCampoLivreWrapper implements Wrapper<ValorCampoLivre>, Comparable<ValorCampoLivreWrapper> {

    private static final long serialVersionUID = 2808817626266290086L;
    private ValorCampoLivre target;

    /**
     * Construtor que recebe a entidade.
     *
     * @param target a entidade sendo wrapeada.
     */
    public ValorCampoLivreWrapper(ValorCampoLivre target) {
        this.target = target;
    }

    public ValorCampoLivreWrapper() {
    }

    /**
     * Retorna o rótulo do campo livre referente ao valor.
     */
    public String getRotulo() {
        return getTarget().getCampoLivre().getRotulo();
    }

    /**
     * Exibe o tipo do campo desse valor.
     */
    public TipoCampoLivre getTipo() {
        return getTarget().getCampoLivre().getTipo();
    }

    /**
     * Indica se esse campo é obrigatório ou não.
     */
    public Boolean getObrigatorio() {
        return getTarget().getCampoLivre().getObrigatorio();
    }

    /**
     * Obtém o tamanho do campo de input; quando não definido, usa um padrão conforme o tipo.
     */
    public Integer getTamanho() {
        CampoLivre campoLivre = getTarget().getCampoLivre();
        // A value of 0 means no size is set. A null tamanho throws NullPointerException here
        // during unboxing.
        if (campoLivre.getTamanho().intValue() != 0) {
            return campoLivre.getTamanho();
        }

        switch (campoLivre.getTipo()) {
            case INTEIRO:
            case DECIMAL:
                return 8;
            default:
                return 60;
        }
    }

    /**
     * Retorna a quantidade de casas decimais - se aplicável.
     */
    public Integer getDecimais() {
        CampoLivre campoLivre = getTarget().getCampoLivre();
        // A null precisao on a DECIMAL field throws here. Other types always report 0 decimals.
        return campoLivre.getTipo() == TipoCampoLivre.DECIMAL ? campoLivre.getPrecisao().intValue() : 0;
    }

    /**
     * Monta uma máscara simples a partir do tamanho e das casas decimais do campo.
     */
    public String getMascara() {
        // For example, tamanho 5 with 2 decimals gives "#####,##". A DECIMAL with tamanho 0 and
        // precisao 2 gives eight '#', then ",##".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < getTamanho().intValue(); i++) {
            sb.append('#');
        }

        if (getDecimais().intValue() != 0) {
            sb.append(',');
            for (int i = 0; i < getDecimais().intValue(); i++) {
                sb.append('#');
            }
        }

        return sb.toString();
    }

    /**
     * Obtém o valor propriamente dito do campo, como um wrapper auto-manejável. Retorna um Object, mas dependendo do
     * tipo do campo, será uma String, Long, Double, Date, etc.
     */
    public Object getValor() {
        ValorCampoLivre v = getTarget();
        switch (v.getCampoLivre().getTipo()) {
            case TEXTO:
                return v.getValor();
            case TEXTO_ESTENDIDO:
                if (v.getValorBlob() == null) {
                    return null;
                } else {
                    // This decodes with the platform default charset, matching getBytes in
                    // setValor. Change both or neither.
                    return new String(v.getValorBlob());
                }
            case INTEIRO:
                if (NullUtil.isEmpty(v.getValor())) {
                    return null;
                } else {
                    // Text that is not a whole number throws NumberFormatException. Empty or null
                    // text gives null.
                    return Long.parseLong(v.getValor());
                }
            case DECIMAL:
                if (NullUtil.isEmpty(v.getValor())) {
                    return null;
                } else {
                    return Double.parseDouble(v.getValor());
                }
            case DATA:
                if (NullUtil.isEmpty(v.getValor())) {
                    return null;
                } else {
                    // Parses the format that DateUtil.dataParaString writes in setValor.
                    return DateUtil.stringParaData(v.getValor());
                }
            case LOGICO:
                if (NullUtil.isEmpty(v.getValor())) {
                    return null;
                } else {
                    // Any text other than "true", ignoring case, reads back as false.
                    return Boolean.parseBoolean(v.getValor());
                }
            default:
                return null;
        }
    }

    /**
     * Define o valor propriamente dito do campo, como um wrapper auto-manejável.
     *
     * @param valor o valor a ser gravado, que dependendendo do tipo do campo livre, será uma String, Number, Date.
     */
    public void setValor(Object valor) {
        ValorCampoLivre v = getTarget();
        // A null value clears both the text column and valorBlob.
        if (valor == null) {
            v.setValor(null);
            v.setValorBlob(null);
            return;
        }
        // The value must match the field type, or the cast throws ClassCastException. Unknown
        // types leave the entity unchanged.
        switch (v.getCampoLivre().getTipo()) {
            case TEXTO:
                v.setValor((String) valor);
                break;
            case TEXTO_ESTENDIDO:
                // An empty string is stored as a null blob, so it reads back as null.
                v.setValorBlob(NullUtil.isEmpty((String) valor) ? null : ((String) valor).getBytes());
                break;
            case INTEIRO:
                // Any Number is truncated to long, so 3.7 is stored as "3".
                v.setValor(Long.toString(((Number) valor).longValue()));
                break;
            case DECIMAL:
                // Stored with toString and read back with Double.parseDouble, so the value's text
                // form must parse as a double.
                v.setValor(valor.toString());
                break;
            case DATA:
                v.setValor(DateUtil.dataParaString((Date) valor));
                break;
            case LOGICO:
                v.setValor(valor.toString());
                break;
        }
    }

    /**
     * Troca o target, mas mantendo o valor armazenado.
     */
    public void trocaTarget(ValorCampoLivre target) {
        // The value is read through the old target's type before switching, then re-encoded for
        // the new target's field.
        Object o = getValor();
        setTarget(target);
        setValor(o);
    }

    @Override
    public ValorCampoLivre getTarget() {
        return target;
    }

    @Override
    public void setTarget(ValorCampoLivre target) {
        this.target = target;
    }

    @Override
    public int compareTo(ValorCampoLivreWrapper outro) {
        // Orders by CampoLivre id, so both fields must already have ids, or this throws
        // NullPointerException.
        return getTarget().getCampoLivre().getId().compareTo(outro.getTarget().getCampoLivre().getId());
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof ValorCampoLivreWrapper) {
            // Two wrappers are equal when they wrap values of the same CampoLivre, whatever the
            // stored values are.
            if (((ValorCampoLivreWrapper) o).getTarget().getCampoLivre().equals(getTarget().getCampoLivre())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return getTarget().getCampoLivre().hashCode();
    }
}
