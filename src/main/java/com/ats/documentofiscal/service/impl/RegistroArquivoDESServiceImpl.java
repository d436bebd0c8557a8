/*
 * Encodes a fiscal-file record as one pipe-separated line. An injected CampoAccessorFactory builds
 * field accessors for the record's runtime class, and each accessor renders its field as text in
 * the order returned. Validation and internal file errors pass through unchanged. Any other
 * exception is wrapped together with the description of the field being encoded, which is tracked
 * in a variable set before each accessor runs.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;

public class RegistroArquivoDESServiceImpl<Registro extends RegistroArquivoFiscal<?>> implements RegistroArquivoFiscalService<Registro> {

    private CampoAccessorFactory<Registro> acessorFactory;

    public String toString(final Registro registro) {
        return toString(registro, -1);
    }

    public String toString(final Registro registro, final int versaoLayout) {
        CampoAccessor<Registro, ?> atual = null;
        try {
            final StringBuilder sb = new StringBuilder("");

            for (final CampoAccessor<Registro, ?> ac : obtemAcessors(registro)) {
                // Recorded before encoding so the catch block can name the field whose accessor
                // failed. It stays null only if building the accessors itself fails, which shows
                // as "????".
                atual = ac;
                final String s = ac.toString(registro);
                sb.append(s).append("|");
            }

            // Drops the separator appended after the last field, e.g. "A|B|" becomes "A|B". With
            // no accessors the text stays empty. Because the test is greater than one, a single
            // empty field leaves "|" as is.
            if(sb.length() > 1) {
                sb.setLength( sb.length() - 1 );
            }

            return sb.toString();
        } catch (final ValidationException e){
            throw e;
        } catch (final ArquivoFiscalInternalException e) {
            throw e;
        } catch (final Exception e) {
            throw new ArquivoFiscalInternalException("Erro ao codificar o campo " + (atual != null ? atual.getDescricao() : "????") + ": " + e.getLocalizedMessage(), e);
        }
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private CampoAccessor<Registro, ?>[] obtemAcessors(final Registro registro) {
        // The raw Class cast passes the record's concrete runtime class, so accessors follow the
        // actual subclass rather than the declared type Registro.
        return getAcessorFactory().buildAcessors((Class) registro.getClass());
    }

    public CampoAccessorFactory<Registro> getAcessorFactory() {
        if(acessorFactory == null) throw new ConfigurationException("AcessorFactory não configurado.");
        return acessorFactory;
    }

    public void setAcessorFactory(final CampoAccessorFactory<Registro> acessorFactory) {
        this.acessorFactory = acessorFactory;
    }

}
