/*
 * Builds the header record of the goods file from the logged-in branch, which must exist and be a
 * legal entity. It copies the CNPJ, the state and municipal registrations and the company name
 * into a CabecalhoArquivoMercadoria. It adds missing-field messages under "Filial" and appends the
 * record to the content, where the item services later read its CNPJ. If the hash counts of the
 * listed entity classes do not validate, the company name is marked invalid.
 */
package com.ats.basico.service.atocotepe.impl;

import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.CabecalhoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.pojo.auxiliar.ConteudoArquivoMercadoria;
import com.ats.arquivofiscal.mercadoria.service.ConteudoArquivoMercadoriaService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.hash.ContagemHashService;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

/**
 * Serviço de processamento de conteúdo para o arquivo de mercadoria para a parte de cabeçalho.
 */
public class CabecalhoConteudoArquivoMercadoriaService implements ConteudoArquivoMercadoriaService {

    private AcessoService<Permissao> acessoService;
    private ContagemHashService contagemHashService;

    /**
     * Returns 0, the lowest sequence number among these services; the item services return 2 and
     * look for the header record this one adds.
     */
    public int numeroSequencia() {
        return 0;
    }

    @Override
    public void geraConteudo(ConteudoArquivoMercadoria conteudo) {
        final Filial filial = this.getFilial();

        // The chain evaluates left to right, so filial.getTipoPessoa() is reached only after the
        // first valida() has returned.
        new ValidationDSL()
                .verdadeiro("Não há uma filial logada; não será possível prosseguir com o processamento.",
                        filial != null)
                .valida()
                .verdadeiro("A filial logada não é uma pessoa jurídica.",
                        filial.getTipoPessoa() instanceof Juridica)
                .valida();

        final Juridica juridica = (Juridica) filial.getTipoPessoa();

        // Monta mensagem para campos que não foram informados.
        conteudo.getMensagens().adicionarLista("Filial", new ValidationDSL()
                .naoVazio("CNPJ", juridica.getCnpj())
                .valida()
                .naoVazio("Inscrição Estadual", juridica.getInscricaoEstadual())
                .naoVazio("Inscrição Municipal", juridica.getInscricaoMunicipal())
                .naoVazio("Razão Social", filial.getNome())
                .getMensagens());

        final CabecalhoArquivoMercadoria reg = new CabecalhoArquivoMercadoria();

        // CNPJCPFUtil.toLong turns the CNPJ text into the numeric value stored here, which
        // buscaCNPJ later copies into each goods record.
        reg.setCnpj(CNPJCPFUtil.toLong(juridica.getCnpj()));
        reg.setInscricaoEstadual(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
        reg.setInscricaoMunicipal(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
        // The name is made null-safe, trimmed and then limited to 50, the same width later passed
        // to marcaInvalido.
        reg.setRazaoSocial(StringUtil.limitaTamanho(NullUtil.stringNotNull(filial.getNome()).trim(),
                50));
        conteudo.getRegistros().add(reg);

        // The record is already in the content, so marking it here still changes the appended
        // object. The count check covers Filial, Item, Acabado, Servico and TabelaPrecoItem.
        if (!this.getContagemHashService().validaContagens(
                new Class<?>[] { Filial.class, Item.class, Acabado.class, Servico.class, TabelaPrecoItem.class })) {
            // Marca um campo para ser inválido.
            reg.setRazaoSocial(ValorCampoArquivoFiscalUtil.marcaInvalido(reg.getRazaoSocial(), 50));
        }

    }

    private Filial getFilial() {
        return this.getAcessoService().getFilial();
    }

    // Getters e Setters
    /**
     * @return the acessoService
     */
    public AcessoService<Permissao> getAcessoService() {
        // Each getter throws ConfigurationException when its setter-injected service is missing;
        // geraConteudo reaches both services only through these getters.
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return this.acessoService;
    }

    /**
     * @param acessoService
     *            the acessoService to set
     */
    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    /**
     * @return the contagemHashService
     */
    public ContagemHashService getContagemHashService() {
        if (this.contagemHashService == null) {
            throw new ConfigurationException("Serviço de contagem não informado.");
        }
        return this.contagemHashService;
    }

    /**
     * @param contagemHashService
     *            the contagemHashService to set
     */
    public void setContagemHashService(ContagemHashService contagemHashService) {
        this.contagemHashService = contagemHashService;
    }

}
