/*
 * Turns one fiscal-file record into a fixed-width text line. It asks the accessor factory for the
 * field accessors of the record's runtime class and appends each field's text in array order.
 * After each field it checks that the line so far matches the field's 1-based start position and
 * width, so a gap, an overlap or a wrongly padded value fails at once. A failure is reported with
 * the field's description, the record type and the part of the line built so far. The factory must
 * be set through setAcessorFactory before any call.
 */
package com.ats.arquivofiscal.service.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.CampoAccessor;
import com.ats.arquivofiscal.service.CampoAccessorFactory;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;

import org.apache.log4j.Logger;

public class RegistroArquivoFiscalServiceImpl<Registro extends RegistroArquivoFiscal<?>> implements RegistroArquivoFiscalService<Registro> {

    private static final Logger logger = Logger.getLogger(RegistroArquivoFiscalServiceImpl.class);
    
    private CampoAccessorFactory<Registro> acessorFactory;

    @Override
    public String toString(Registro registro) {
        // Delegates with -1 as the layout version argument.
        return toString(registro, -1);
    }
    
    @Override
    public String toString(Registro registro, int versaoLayout) {
        // Holds the field being encoded so the error message can name it; it stays null if
        // building the accessors fails, and the message then shows "????" instead.
        CampoAccessor<Registro, ?> atual = null;
        StringBuilder sb = new StringBuilder();
        try {
            CampoAccessor<Registro, ?>[] acessors = obtemAcessors(registro);
            for (CampoAccessor<Registro, ?> ac : acessors) {
                atual = ac;
                // Positions are 1-based: with 3 characters already written, the next field must
                // start at 4.
                if (ac.getPosicaoInicial() != sb.length() + 1) {
                    throw new ArquivoFiscalInternalException(montaMensagemErroCodificacao(registro, atual, new StringBuilder("Posição inicial difere do esperado. Esperado: ").append(ac.getPosicaoInicial()).append(" Encontrado: ").append(sb.length() + 1).toString(), sb));
                }
                String s = ac.toString(registro);
                sb.append(s);
                // Example: a field starting at 4 with size 5 must leave the line at 8 characters,
                // since 4 + 5 == 8 + 1.
                if (ac.getPosicaoInicial() + ac.getTamanho() != sb.length() + 1) {
                    throw new ArquivoFiscalInternalException(montaMensagemErroCodificacao(registro, atual, new StringBuilder("Posição final difere do esperado. Esperado: ").append(ac.getPosicaoFinal()).append(" Encontrado: ").append(sb.length() + 1).append(" Valor: \"").append(s).append("\"").toString(), sb));
                }
            }
            return sb.toString();
        } catch (ValidationException e) {
            throw e;
        } catch (ArquivoFiscalInternalException e) {
            throw e;
        } catch (Exception e) {
            throw new ArquivoFiscalInternalException(montaMensagemErroCodificacao(registro, atual, e.getLocalizedMessage(), sb), e);
        }
    }
    
    private String montaMensagemErroCodificacao(Registro registro, CampoAccessor<Registro, ?> accessor, String mensagem, StringBuilder linhaMontada) {
        LogUtil.infoDumpXML(logger,"Erro ao codificar o registro.",registro);
        StringBuilder sb = new StringBuilder();
        sb.append("Erro ao codificar o campo ").append(accessor != null ? accessor.getDescricao() : "????").append(" do registro ").append(registro.tipoRegistro()).append(": ").append(mensagem);
        if (linhaMontada != null) {
            String s = linhaMontada.toString();
            if (!NullUtil.isEmpty(s)) {
                sb.append("; Linha montada: ").append(s);
            }          
        }
        return sb.toString();
    }

    private CampoAccessor<Registro, ?>[] obtemAcessors(Registro registro) {
        return getAcessorFactory().buildAcessors((Class<Registro>) registro.getClass());
    }
    
    public CampoAccessorFactory<Registro> getAcessorFactory() {
        if (acessorFactory == null) {
            throw new ConfigurationException("AcessorFactory não configurado.");
        }
        return acessorFactory;
    }

    public void setAcessorFactory(CampoAccessorFactory<Registro> acessorFactory) {
        this.acessorFactory = acessorFactory;
    }

    
}
