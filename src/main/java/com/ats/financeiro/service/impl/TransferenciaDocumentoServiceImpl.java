/*
 * Moves a document to another bank and carteira and records the move as a movement. transfere
 * validates the given arguments, reloads the document through the BO and validates again. It then
 * appends a zero-value TRANSFERENCIA movement, sets the bank and carteira, and saves with altera.
 * valida collects required-field messages and hands them to ValidationUtil.trataMensagens, then
 * adds a separate message for liquidated or partly liquidated documents. Both collaborators are
 * setter-injected, and their getters throw ConfigurationException when unset.
 */
package com.ats.financeiro.service.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.service.TransferenciaDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;

import org.apache.log4j.Logger;

public class TransferenciaDocumentoServiceImpl<Pojo extends Documento> implements TransferenciaDocumentoService<Pojo> {

    private static final Logger logger = Logger.getLogger(TransferenciaDocumentoServiceImpl.class);

    private AcessoService<Permissao> acessoService;
    private DocumentoBO<Pojo> documentoBO;

    @Override
    public void transfere(Pojo documento, Banco banco, Carteira carteira) {

        if (logger.isDebugEnabled()) {
            // The guard skips building the concatenated message when debug logging is off.
            logger.debug("Entrando em transfere(" + documento + ", " + banco + ", " + carteira + ")");
        }

        // valida sees the argument as received, before busca reloads it, and runs again on the
        // reloaded instance so the situation check uses the stored state.
        valida(documento, banco, carteira);

        documento = getDocumentoBO().busca(documento);
        valida(documento, banco, carteira);

        MovimentoDocumento movimento = geraMovimentoTransferencia(documento, banco, carteira);

        // The movement is added to the reloaded document's own list before the bank and carteira
        // change, and altera saves both changes.
        documento.getMovimentoDocumento().add(movimento);
        documento.setBanco(banco);
        documento.setCarteira(carteira);
        getDocumentoBO().altera(documento);
    }

    @Override
    public void valida(Pojo documento, Banco banco, Carteira carteira) {

        ListaMensagens msg = new ListaMensagens();

        // A null document yields two messages, one for "Cliente" and one for "Documento".
        if (documento == null) {
            msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
            msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
        }

        if (banco == null) {
            msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
        }

        if (carteira == null) {
            msg.adicionarErro("O preenchimento do campo \"Carteira\" é obrigatório.");
        }

        // The required-field messages are handed over before the situation is checked. The
        // situation check then adds its own message and hands the list over a second time.
        ValidationUtil.trataMensagens(msg);

        // Only LIQUIDADO and PARCIALMENTE_LIQUIDADO block the transfer; every other situation
        // passes.
        if (documento != null && (documento.getSituacaoDocumento() == TipoSituacaoDocumento.LIQUIDADO || documento.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {

            msg.adicionarErro("Não é possível realizar transferência de carteira para documentos que já foram total ou parcialmente liquidados.");
            ValidationUtil.trataMensagens(msg);
        }

    }

    /**
     * Protected so that subclasses for specific document types can reuse or adjust how the
     * movement is built.
     */
    protected MovimentoDocumento geraMovimentoTransferencia(Pojo documento, Banco banco, Carteira carteira) {

        MovimentoDocumento movimento = new MovimentoDocumento();

        movimento.setDocumento(documento);
        movimento.setDataMovimentacao(getAcessoService().getDataAcesso());
        // All amounts are zero, because a transfer moves no money and only records the change of
        // bank and carteira. Both dates come from the access date, not the clock.
        movimento.setValorMovimento(0.0);
        movimento.setValorDesconto(0.0);
        movimento.setValorJuros(0.0);
        movimento.setValorMulta(0.0);
        movimento.setValorOutrosAcrescimos(0.0);
        movimento.setDataSistema(getAcessoService().getDataAcesso());
        movimento.setUsuario(getAcessoService().getUsuario());
        movimento.setTipoMovimento(TipoMovimento.TRANSFERENCIA);

        return movimento;
    }

    public DocumentoBO<Pojo> getDocumentoBO() {
        if (documentoBO == null) {
            throw new ConfigurationException("BO de documentos não informado.");
        }
        return documentoBO;
    }

    public void setDocumentoBO(DocumentoBO<Pojo> documentoBO) {
        this.documentoBO = documentoBO;
    }

    public AcessoService<Permissao> getAcessoService() {

        if (acessoService == null) {
            throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
        }

        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
