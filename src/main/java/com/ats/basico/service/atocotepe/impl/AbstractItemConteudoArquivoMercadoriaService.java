/*
 * Turns each item returned by the item BO into one goods record of the fiscal file content, for
 * any Item subtype. geraConteudo first reads the CNPJ from the header record already present in
 * the content. For each item, geraRegistro then fills the common fields, asks the subclass through
 * completaCampos for the type-specific ones, validates hashes and appends the record. Records that
 * fail validation are still appended, with their unit field marked invalid.
 */
package com.ats.basico.service.atocotepe.impl;

import com.ats.arquivofiscal.exception.ArquivoFiscalInternalException;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.AbstractRegistroArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.CabecalhoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.MercadoriaArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.enumeration.IATArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.service.ConteudoArquivoMercadoriaService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.ArredondaTrunca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.Collection;

/**
 * Serviço abstrato que gera conteúdo para o arquivo de mercadoria, para classes que descendam da classe {@link Item}.
 */
public abstract class AbstractItemConteudoArquivoMercadoriaService<Pojo extends Item>
        implements ConteudoArquivoMercadoriaService {

    private ItemBO<Pojo> itemBO;
    private HashCamposService hashCamposService;

    /**
     * Sequence number of this generator, 2, against 0 for
     * CabecalhoConteudoArquivoMercadoriaService, which adds the header record that buscaCNPJ looks
     * for.
     */
    public int numeroSequencia() {
        return 2;
    }

    @Override
    public void geraConteudo(ConteudoArquivoMercadoria conteudo) {
        // The CNPJ is looked up before the items are loaded, so a missing header fails before any
        // item query runs or any record is built.
        final long cnpj = this.buscaCNPJ(conteudo);

        final Collection<Pojo> itens = getItemBO().buscaTodos();

        for (final Pojo item : itens) {
            this.geraRegistro(item, conteudo, cnpj);
        }
    }

    /**
     * Scans the records in order and returns the CNPJ of the first CabecalhoArquivoMercadoria
     * found; with no header, including when the list is empty, it throws
     * ArquivoFiscalInternalException.
     */
    private long buscaCNPJ(ConteudoArquivoMercadoria conteudo) {
        for (final AbstractRegistroArquivoMercadoria reg : conteudo.getRegistros()) {
            if (reg instanceof CabecalhoArquivoMercadoria) {
                return ((CabecalhoArquivoMercadoria) reg).getCnpj();
            }
        }

        throw new ArquivoFiscalInternalException(
                "Não foi encontrado o registro de cabeçalho; não será possível obter o CNPJ.");
    }

    protected void geraRegistro(Pojo item, ConteudoArquivoMercadoria conteudo, long cnpj) {
        final MercadoriaArquivoMercadoria reg = new MercadoriaArquivoMercadoria();

        reg.setCnpj(cnpj);
        reg.setCodigo(item.getCodigo());
        reg.setDescricao(StringUtil.limitaTamanho(item.getDescricao(), 50));

        // The unit text comes from item.getUnidade().getUnidade().getUnidade(); when either of the
        // first two levels is null, the record gets an empty string instead.
        reg.setUnidade(item.getUnidade() == null ? ""
                : item.getUnidade().getUnidade() == null ? "" : item.getUnidade().getUnidade().getUnidade());
        // Only ARREDONDA maps to ARREDONDAMENTO; any other value, null included, becomes
        // TRUNCAMENTO.
        reg.setArredondaTrunca(item.getArredondaTrunca() == ArredondaTrunca.ARREDONDA
                ? IATArquivoMercadoria.ARREDONDAMENTO
                : IATArquivoMercadoria.TRUNCAMENTO);
        reg.setValorUnitario(this.obtemPreco(item, conteudo));

        // Subclass fields are filled before validation, so an overriding validaRegistro sees the
        // complete record.
        this.completaCampos(reg, item, conteudo);

        // An invalid record is not dropped: it is marked and then appended just like a valid one.
        if (!this.validaRegistro(reg, item, conteudo)) {
            this.marcaInvalido(reg);
        }

        conteudo.getRegistros().add(reg);
    }

    /**
     * Valida os hashes do item e do seu preço padrão. Quando o registro não é válido, ele é marcado como inválido.
     * <p>
     * As classes filhas podem sobrescrever este método para validar também campos dos dados específicos.
     *
     * @return Se o registro gerado é válido.
     */
    protected boolean validaRegistro(MercadoriaArquivoMercadoria reg, Pojo item, ConteudoArquivoMercadoria conteudo) {
        // Both the item and its default price must pass validaHash. The price is fetched from the
        // BO again here, separately from obtemPreco.
        if (getHashCamposService().validaHash(item)
                && getHashCamposService().validaHash(getItemBO().getPrecoPadrao(item))) {
            return true;
        }

        return false;
    }

    private void marcaInvalido(MercadoriaArquivoMercadoria reg) {
        // Altera um campo para ficar inválido.
        reg.setUnidade(ValorCampoArquivoFiscalUtil.marcaInvalido(reg.getUnidade(), 6));
    }

    /**
     * Example: an item with code 123 and no default price adds the alert "O item 123 não possui um
     * preço padrão." and yields 0. A price object whose value is null goes through
     * NullUtil.doubleNotNull instead of being unboxed directly.
     */
    protected double obtemPreco(Pojo item, ConteudoArquivoMercadoria conteudo) {
        final TabelaPrecoItem precoPadrao = getItemBO().getPrecoPadrao(item);

        if (precoPadrao == null) {
            conteudo.getMensagens()
                    .adicionarAlerta(new StringBuilder("O item ").append(item.getCodigo())
                            .append(" não possui um preço padrão.").toString());

            return 0;
        } else {
            return NullUtil.doubleNotNull(precoPadrao.getPreco());
        }
    }

    /**
     * Hook where each subclass sets the fields specific to its item type; it runs after the common
     * fields and the unit price are set and before validation.
     */
    protected abstract void completaCampos(MercadoriaArquivoMercadoria reg, Pojo item,
            ConteudoArquivoMercadoria conteudo);

    // Getters e Setters
    /**
     * @return the itemBO
     */
    public ItemBO<Pojo> getItemBO() {
        // Throws ConfigurationException when the BO was never injected; geraConteudo,
        // validaRegistro and obtemPreco all reach the BO through this getter.
        if (this.itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return this.itemBO;
    }

    /**
     * @param itemBO
     *            the itemBO to set
     */
    public void setItemBO(ItemBO<Pojo> itemBO) {
        this.itemBO = itemBO;
    }

    /**
     * @return the hashCamposService
     */
    public HashCamposService getHashCamposService() {
        // Same guard for the hash service used by validaRegistro and by subclass overrides.
        if (this.hashCamposService == null) {
            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }
        return this.hashCamposService;
    }

    /**
     * @param hashCamposService
     *            the hashCamposService to set
     */
    public void setHashCamposService(HashCamposService hashCamposService) {
        this.hashCamposService = hashCamposService;
    }

}
