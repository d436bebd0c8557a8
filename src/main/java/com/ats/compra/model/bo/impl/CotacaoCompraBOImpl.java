/*
 * Applies purchase-quotation rules on top of GenericBO. New records get the current date, the
 * user's branch and a generated code. Items are linked back to their quotation before saving, and
 * deletion is refused once CotacaoPrecoBO returns any proposal for the quotation. Access keys come
 * from one shared SecureRandom. The code generator, access service and proposal BO are injected
 * through setters, and their getters throw ConfigurationException when unset, so each must be
 * configured before the call that uses it.
 */
package com.ats.compra.model.bo.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.bo.CotacaoPrecoBO;
import com.ats.compra.model.dao.CotacaoCompraDAO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;

import java.security.SecureRandom;
import java.util.List;

public class CotacaoCompraBOImpl<Pojo extends CotacaoCompra> extends GenericBO<Pojo, Long> implements CotacaoCompraBO<Pojo> {

    private static final long serialVersionUID = -2158339185976400492L;

    /**
     * One static instance serves every key generation across all instances of this BO.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    private GeradorNumerico geradorCodigo;
    private CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO;
    private AcessoService<Permissao> acessoService;

    @Override
    public void inicializaParaExibicao(Pojo cotacao) {
        // Defaults apply only to unsaved records (null id) whose field is still empty, so a value
        // already set or a stored record is never overwritten.
        if (cotacao.getId() == null && cotacao.getDataCotacao() == null) {
            cotacao.setDataCotacao(DateUtil.getDataAtual());
        }
        if (cotacao.getId() == null && cotacao.getFilial() == null) {
            cotacao.setFilial(getAcessoService().getFilial());
        }
    }

    @Override
    protected void preparaGravacao(Pojo cotacao) {
        // The code is drawn only on first save, so editing an existing quotation keeps its code
        // and does not consume a generator number.
        if (cotacao.getId() == null) {
            cotacao.setCodigo(NumberUtil.strZero(getGeradorCodigo().proximo(), 8));
        }
        // Each item gets its parent reference set here so that persisting the quotation carries
        // the item-to-quotation relation.
        for (ItemCotacaoCompra item : NullUtil.listNotNull(cotacao.getItensCotacaoCompra())) {
            item.setCotacaoCompra(cotacao);
        }
    }

    @Override
    protected void preparaExclusao(Pojo cotacao) {
        // The proposal check runs before the inherited exclusion preparation, so that preparation
        // is not reached for a quotation that already has proposals.
        new ValidationDSL()
                .falso("Já foi realizado lançamentos para essa cotação, portanto não será permitido excluir este registro.",
                        possuiPropostas(cotacao))
                .valida();
        super.preparaExclusao(cotacao);
    }

    @Override
    public boolean valida(Pojo cotacao) {
        // The date comparison is guarded against nulls, so a missing date is reported only by its
        // naoNulo message. Because before() is strict, a validity date equal to the quotation date
        // passes, while a validity date one day earlier fails.
        new ValidationDSL()
                .naoNulo("Filial", cotacao.getFilial())
                .naoNulo("Comprador", cotacao.getComprador())
                .naoNulo("Data de validade", cotacao.getDataValidade())
                .naoNulo("Data de cotação", cotacao.getDataCotacao())
                .falso("É necessário informar ao menos um item.", NullUtil.isEmpty(cotacao.getItensCotacaoCompra()))
                .falso("A data de validade não pode ser inferior a data de cotação.",
                        cotacao.getDataValidade() != null && cotacao.getDataCotacao() != null
                                && cotacao.getDataValidade().before(cotacao.getDataCotacao()))
                .valida();
        // Module-specific checks run first, then the generic validation decides the result.
        return super.valida(cotacao);
    }

    /**
     * True when CotacaoPrecoBO finds at least one price proposal for this quotation.
     */
    private boolean possuiPropostas(Pojo cotacao) {
        return !NullUtil.isEmpty(getCotacaoPrecoBO().buscaPropostasCotacao(cotacao));
    }

    @Override
    public List<SelecaoPropostaAuxiliar> getPropostasCotacao(SelecaoPropostaFilter filtro) {
        return getCotacaoCompraDAO().getPropostasCotacao(filtro);
    }

    @Override
    public String gerarChaveDeAcesso(CotacaoCompra cotacao, Fornecedor fornecedor) {
        // The key depends only on the 16 random bytes, and neither argument enters it. Each byte
        // is masked to 0–255 and written as two lowercase hex digits, so a byte of -1 becomes "ff"
        // and the key is always 32 characters.
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder chave = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            chave.append(String.format("%02x", b & 0xff));
        }
        return chave.toString();
    }

    /**
     * Fails fast with ConfigurationException when no generator was injected, so a new quotation
     * cannot be saved without one.
     */
    public GeradorNumerico getGeradorCodigo() {
        if (this.geradorCodigo == null) {
            throw new ConfigurationException("GeradorNumerico não foi configurado.");
        }
        return geradorCodigo;
    }

    public void setGeradorCodigo(GeradorNumerico geradorCodigo) {
        this.geradorCodigo = geradorCodigo;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public CotacaoPrecoBO<CotacaoPreco> getCotacaoPrecoBO() {
        if (this.cotacaoPrecoBO == null) {
            throw new ConfigurationException("CotacaoPrecoBO não foi configurado.");
        }
        return cotacaoPrecoBO;
    }

    public void setCotacaoPrecoBO(CotacaoPrecoBO<CotacaoPreco> cotacaoPrecoBO) {
        this.cotacaoPrecoBO = cotacaoPrecoBO;
    }

    /**
     * The inherited DAO must be a CotacaoCompraDAO. Otherwise this cast throws ClassCastException
     * when getPropostasCotacao is called.
     */
    @SuppressWarnings("unchecked")
    public CotacaoCompraDAO<CotacaoCompra> getCotacaoCompraDAO() {
        return (CotacaoCompraDAO<CotacaoCompra>) getDao();
    }

}
