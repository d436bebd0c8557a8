/*
 * Builds the single header record of a stock file and appends it to the content's record list.
 * geraConteudo loads and decorates the branch named in the filter and reads the current printer
 * record and the latest Z-reduction stock record. It copies company, printer and date/time fields
 * into a new CabecalhoArquivoEstoque. Two integrity checks follow: a field-hash check over the
 * printer and stock records marks the model field, and a count check over four record types marks
 * the company name. All six collaborators come in through setters.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.estoque.pojo.auxiliar.CabecalhoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.auxiliar.ConteudoArquivoEstoque;
import com.ats.arquivofiscal.estoque.pojo.filter.ArquivoEstoqueFilter;
import com.ats.arquivofiscal.estoque.service.ConteudoArquivoEstoqueService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.bo.EstoqueReducaoZBO;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.PersistentWrapper;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.hash.ContagemHashService;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

public class CabecalhoConteudoArquivoEstoqueServiceImpl implements ConteudoArquivoEstoqueService {
    private FilialBO<Filial> filialBO;
    private DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory;
    private ECFInformacoesVersaoService ecfInformacoesVersaoService;
    private EstoqueReducaoZBO<EstoqueReducaoZ> estoqueReducaoZBO;
    private HashCamposService hashCamposService;
    private ContagemHashService contagemHashService;

    /**
     * Always 1 for this header generator, whatever the content.
     */
    public int numeroSequencia() {
        return 1;
    }

    /**
     * Only the branch comes from the filter; the printer and stock records are read without
     * arguments, so the header always describes the current printer and latest stock record.
     */
    @Override
    public void geraConteudo(ConteudoArquivoEstoque conteudo) {
        // The branch is validated and loaded first, so a missing branch fails before any printer
        // or stock lookup.
        PessoaDecorator pessoaDecorator = carregaFilial(conteudo);
        InformacaoImpressoraECF impressoraECF = getEcfInformacoesVersaoService().getImpressora();
        // Its manufacture number, not the printer record's, goes into the header, and its
        // first-movement timestamp supplies both stock date and stock time.
        EstoqueReducaoZ estoqueReducaoZ = getEstoqueReducaoZBO().buscaUltimoRegistro();
        CabecalhoArquivoEstoque cabecalhoArquivoEstoque = new CabecalhoArquivoEstoque();
        cabecalhoArquivoEstoque.setCnpj(CNPJCPFUtil.toLong(pessoaDecorator.getCpfCnpj()));
        cabecalhoArquivoEstoque.setInscricaoEstadual(NullUtil.stringNotNull(pessoaDecorator.getInscricaoEstadual()).trim());
        cabecalhoArquivoEstoque.setInscricaoMunicipal(NullUtil.stringNotNull(pessoaDecorator.getInscricaoMunicipal()).trim());
        // The name comes from the underlying Pessoa via getTarget; the count check below may
        // replace it with a marked value.
        cabecalhoArquivoEstoque.setRazaoSocial(pessoaDecorator.getTarget().getNome());
        cabecalhoArquivoEstoque.setNumeroFabricacao(estoqueReducaoZ.getNumeroFabricacaoImpressora());
        cabecalhoArquivoEstoque.setMfAdicional(impressoraECF.getMfAdicional());
        cabecalhoArquivoEstoque.setTipoECF(impressoraECF.getTipoECF());
        cabecalhoArquivoEstoque.setModeloECF(impressoraECF.getModeloECF());
        cabecalhoArquivoEstoque.setDataEstoque(DateUtil.somenteData(estoqueReducaoZ.getDataHoraPrimeiroMovimento()));
        cabecalhoArquivoEstoque.setHoraEstoque(DateUtil.somenteHora(estoqueReducaoZ.getDataHoraPrimeiroMovimento()));
        // On hash failure only the model field is rewritten; CNPJ, name and the other fields keep
        // their values.
        if (!getHashCamposService().validaHash(impressoraECF, estoqueReducaoZ)) {
            marcaInvalido(cabecalhoArquivoEstoque);
        }
        // Runs whether or not the hash check passed, so one header can carry both a marked model
        // and a marked name.
        if (!getContagemHashService().validaContagens(
                InformacaoImpressoraECF.class,
                Item.class,
                EstoqueReducaoZ.class,
                EstoqueReducaoZItem.class
        )) {
            // Passes 50 here against 20 for the model field in marcaInvalido, and rewrites the
            // name already set above.
            cabecalhoArquivoEstoque.setRazaoSocial(ValorCampoArquivoFiscalUtil.marcaInvalido(cabecalhoArquivoEstoque.getRazaoSocial(), 50));
        }
        // Added last, so the listed record already carries any markings; an exception in an
        // earlier step leaves the list untouched.
        conteudo.getRegistros().add(cabecalhoArquivoEstoque);
    }

    /**
     * The null check on the filter's branch runs before the BO lookup, and the found Filial is
     * wrapped by the decorator factory so geraConteudo reads CPF/CNPJ and registrations through
     * PessoaDecorator.
     */
    private PessoaDecorator carregaFilial(ConteudoArquivoEstoque conteudo) {
        new ValidationDSL().naoNulo("Filial", conteudo.getFiltro().getFilial()).valida();
        Filial filial = getFilialBO().busca(conteudo.getFiltro().getFilial());
        return decora(filial);
    }

    /**
     * Used only for the hash failure; the count failure marks the name inline instead.
     */
    private void marcaInvalido(CabecalhoArquivoEstoque cab) {
        cab.setModeloECF(ValorCampoArquivoFiscalUtil.marcaInvalido(cab.getModeloECF(), 20));
    }

    /**
     * Unchecked cast: W is inferred from the caller's assignment, so a factory returning some
     * other wrapper type would fail with ClassCastException at the assignment in carregaFilial,
     * not here.
     */
    private <T extends Persistent, W extends Wrapper<T>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * Throws ConfigurationException instead of returning null, so a missing injection surfaces on
     * first use; the five other getters keep the same rule.
     */
    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return filialBO;
    }

    /**
     * Passing null here is accepted, and the getter then reports the dependency as unset.
     */
    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    public DecoratorFactory<Persistent, PersistentWrapper<Persistent>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public ECFInformacoesVersaoService getEcfInformacoesVersaoService() {
        if (ecfInformacoesVersaoService == null) {
            throw new ConfigurationException("Serviço de informações da versão do ECF não informado.");
        }
        return ecfInformacoesVersaoService;
    }

    public void setEcfInformacoesVersaoService(ECFInformacoesVersaoService ecfInformacoesVersaoService) {
        this.ecfInformacoesVersaoService = ecfInformacoesVersaoService;
    }

    public EstoqueReducaoZBO<EstoqueReducaoZ> getEstoqueReducaoZBO() {
        if (estoqueReducaoZBO == null) {
            throw new ConfigurationException("BO de estoque de redução Z não informado.");
        }
        return estoqueReducaoZBO;
    }

    public void setEstoqueReducaoZBO(EstoqueReducaoZBO<EstoqueReducaoZ> estoqueReducaoZBO) {
        this.estoqueReducaoZBO = estoqueReducaoZBO;
    }

    public HashCamposService getHashCamposService() {
        if (hashCamposService == null) {
            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }
        return hashCamposService;
    }

    public void setHashCamposService(HashCamposService hashCamposService) {
        this.hashCamposService = hashCamposService;
    }

    public ContagemHashService getContagemHashService() {
        if (contagemHashService == null) {
            throw new ConfigurationException("Serviço de contagem não informado.");
        }
        return contagemHashService;
    }

    public void setContagemHashService(ContagemHashService contagemHashService) {
        this.contagemHashService = contagemHashService;
    }
}
