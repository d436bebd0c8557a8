/*
 * Builds the single identification record of the ECF fiscal file and appends it to the content's
 * record list. It looks up the printer by the manufacturing serial number taken from the filter
 * and fills the record in four steps: printer data, the branch's CNPJ and state registration
 * through a decorator, developer and PAF-ECF version data, and the filter's period. After the
 * record is filled, two integrity checks may overwrite fields with marked values: field hashes of
 * the printer and branch, and hash counts over a fixed set of entity classes. Every collaborator
 * is injected through a setter, and its getter throws ConfigurationException when it was never
 * set.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.IdentificacaoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService;
import com.ats.arquivofiscal.util.ValorCampoArquivoFiscalUtil;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.atocotepe.DocumentoECF;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.ecf.model.pojo.auxiliar.ECFInformacoesVersao;
import com.ats.ecf.service.ECFInformacoesVersaoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.PersistentWrapper;
import com.ats.framework.model.util.hash.ContagemHashService;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EncryptionUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PedidoItem;

/**
 * Implementação do serviço de geração de conteúdo específico do registro de identificação.
 * 
 *
 */
public class IdentificacaoConteudoArquivoECFServiceImpl implements ConteudoArquivoECFService {

    /**
     * Collaborators are injected by setters and never created here, so a missing one only surfaces
     * when geraConteudo first reaches its getter.
     */
    private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
    private DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory;
    private ECFInformacoesVersaoService ecfInformacoesVersaoService;
    private HashCamposService hashCamposService;
    private ContagemHashService contagemHashService;

    /**
     * {@inheritDoc}
     */
    public int numeroSequencia() {
        // Fixed sequence value reported through the service interface; the stock content service
        // in this code base reports 2.
        return 1;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void geraConteudo(ConteudoArquivoECF conteudo) {

        // When the serial is not found, this returns a placeholder printer with empty text fields
        // instead of null, so the steps below do not need null checks on the printer's own text
        // fields.
        InformacaoImpressoraECF imp = carregaDadosImpressora(conteudo);
        // The record is filled completely before validation, so the invalid markers applied below
        // overwrite values that were already set.
        IdentificacaoArquivoECF reg = montaRegistro(conteudo, imp);

        if (!validaDados(imp)) {

            // The marker is applied to the printer's model value, which equals what
            // preencheInformacoesImpressora already copied, with a field width of 20.
            reg.setModeloECF(ValorCampoArquivoFiscalUtil.marcaInvalido(imp.getModeloECF(), 20));
        }
        
        // A failed count check over any of these entity classes flags the record through the
        // developer denomination field rather than the printer fields.
        if (!getContagemHashService().validaContagens(InformacaoImpressoraECF.class, Filial.class, CupomFiscal.class, PedidoItem.class,
        		DocumentoECF.class, Item.class, Acabado.class, Servico.class, ComplementoECFItem.class, ReducaoZ.class, ReducaoZItem.class,
        		Encerramento.class, FormaPagamentoPedido.class)) {
            
            // This replaces the denomination that preencheInformacoesVersao set, marking it with a
            // field width of 40.
            reg.setDenominacaoDesenvolvedora(ValorCampoArquivoFiscalUtil.marcaInvalido(reg.getDenominacaoDesenvolvedora(), 40));
        }

        // Exactly one identification record is added per call, after both checks, so the stored
        // record already carries any markers.
        conteudo.getRegistros().add(reg);
    }

    /**
     * Valida o hash dos dados da impressora e da filial.
     * 
     * @param imp Informações da impressora.
     * @return Flag de validação.
     */
    private boolean validaDados(InformacaoImpressoraECF imp) {

        // Valida o hash dos campos usados no registro
        if (getHashCamposService().validaHash(imp) && getHashCamposService().validaHash(imp.getFilial())
            && getHashCamposService().validaHash(imp.getFilial().getTipoPessoa())) {

            // Reached only when the printer, its branch and the branch's person type all pass; &&
            // is evaluated left to right, so the first failing hash skips the remaining checks.
            return true;
        }

        return false;
    }

    /**
     * Carrega os dados da impressora.
     * 
     * @param conteudo Conteúdo.
     * @return Informações da impressora.
     */
    private InformacaoImpressoraECF carregaDadosImpressora(ConteudoArquivoECF conteudo) {

        // The serial comes from the filter and is used both for the lookup and for the
        // required-value check below.
        String numeroFabricacaoECF = conteudo.getFiltro().getNumeroFabricacaoECF();
        InformacaoImpressoraECF imp = getInformacaoImpressoraECFBO().buscaPeloSerial(numeroFabricacaoECF);

        // This rule is evaluated after the lookup, so the BO receives the serial as given, even
        // when it is empty.
        new ValidationDSL().falso("Não foi informada a impressora.", NullUtil.isEmpty(numeroFabricacaoECF)).valida();

        // Placeholder for an unknown printer: the serial is stored through encriptaReversivel so
        // the later decriptaReversivel call gets a value from the matching method, and text fields
        // are empty strings; the branch, installation timestamp and machine number keep the
        // defaults of a new InformacaoImpressoraECF.
        if (imp == null) {

            imp = new InformacaoImpressoraECF();
            imp.setSerialImpressoraEncriptado(EncryptionUtil.encriptaReversivel(""));
            imp.setMfAdicional("");
            imp.setTipoECF("");
            imp.setMarcaECF("");
            imp.setModeloECF("");
            imp.setVersaoSB("");
            imp.setCodigoNacional("");
        }

        return imp;
    }

    /**
     * Monta o registro de identificação.
     * 
     * @param conteudo Conteúdo.
     * @param imp Informações da impressora.
     * @return Registro de identificação.
     */
    private IdentificacaoArquivoECF montaRegistro(ConteudoArquivoECF conteudo, InformacaoImpressoraECF imp) {

        IdentificacaoArquivoECF reg = new IdentificacaoArquivoECF();
        // The four fill steps write disjoint fields of the record, so their order does not affect
        // the result; only the later validation in geraConteudo must come after them.
        preencheInformacoesImpressora(imp, reg);
        preencheInformacoesUsuario(reg, imp.getFilial());
        preencheInformacoesVersao(reg);
        preencheDatas(conteudo, reg);

        return reg;
    }

    /**
     * Preenche as informações da impressora.
     * 
     * @param imp Impressora.
     * @param reg Registro.
     */
    private void preencheInformacoesImpressora(InformacaoImpressoraECF imp, IdentificacaoArquivoECF reg) {

        // The serial is kept encrypted on the printer entity and decrypted only for output in the
        // file.
        reg.setNumeroFabricacao(EncryptionUtil.decriptaReversivel(imp.getSerialImpressoraEncriptado()));
        reg.setMfAdicional(imp.getMfAdicional());
        reg.setTipoECF(imp.getTipoECF());
        reg.setMarcaECF(imp.getMarcaECF());
        reg.setModeloECF(imp.getModeloECF());
        reg.setVersaoSB(imp.getVersaoSB());
        // One stored timestamp is split into separate date and time fields of the record.
        reg.setDataInstalacaoSB(DateUtil.somenteData(imp.getDataHoraInstalacaoSB()));
        reg.setHoraInstalacaoSB(DateUtil.somenteHora(imp.getDataHoraInstalacaoSB()));
        reg.setNumeroSequencialECF(imp.getNumeroMaquina());
    }

    /**
     * Preenche as informações do usuário.
     * 
     * @param reg Registro.
     * @param filial Filial.
     */
    private void preencheInformacoesUsuario(IdentificacaoArquivoECF reg, Filial filial) {

        // The decorator can be null, which the else branch below covers with neutral values.
        PessoaDecorator decorator = decora(filial);

        if (decorator != null) {

            // The CPF/CNPJ text from the decorator is stored as a number through
            // CNPJCPFUtil.toLong.
            reg.setCnpjUsuario(CNPJCPFUtil.toLong(decorator.getCpfCnpj()));
            reg.setInscricaoEstadualUsuario(decorator.getInscricaoEstadual());

        } else {

            // Without a decorator the record gets CNPJ 0 and an empty state registration instead
            // of null values.
            reg.setCnpjUsuario(0L);
            reg.setInscricaoEstadualUsuario("");
        }
    }

    /**
     * Preenche as informações de versão.
     * 
     * @param reg Registro.
     */
    private void preencheInformacoesVersao(IdentificacaoArquivoECF reg) {

        // All developer and PAF-ECF fields come from a single version object fetched once per
        // record.
        ECFInformacoesVersao informacoesVersao = getEcfInformacoesVersaoService().getInformacoesVersao();
        reg.setDenominacaoDesenvolvedora(informacoesVersao.getDenominacaoDesenvolvedora());
        reg.setCnpjDesenvolvedora(informacoesVersao.getCnpjDesenvolvedora());
        reg.setInscricaoEstadualDesenvolvedora(informacoesVersao.getInscricaoEstadualDesenvolvedora());
        reg.setInscricaoMunicipalDesenvolvedora(informacoesVersao.getInscricaoMunicipalDesenvolvedora());
        reg.setNomePAFECF(informacoesVersao.getNomePAFECF());
        reg.setVersaoPAFECF(informacoesVersao.getVersaoPAFECF());
        reg.setCodigoMD5PAFECF(informacoesVersao.getCodigoMD5PAFECF());
        reg.setVersaoERPAFECF(informacoesVersao.getVersaoERPAFECF());
    }

    /**
     * Preenche as informações de data (período processado).
     * 
     * @param conteudo Conteúdo.
     * @param reg Registro.
     */
    private void preencheDatas(ConteudoArquivoECF conteudo, IdentificacaoArquivoECF reg) {

        // The period is copied as-is from the filter; this method does not check that the start
        // date precedes the end date.
        reg.setDataInicial(conteudo.getFiltro().getPeriodo().getDataInicio());
        reg.setDataFinal(conteudo.getFiltro().getPeriodo().getDataFinal());
    }

    /**
     * Decora uma entity.
     * 
     * 
     * @param <T> Tipo da entity.
     * @param <W> Tipo do wrapper.
     * @param t entity.
     * @return wrapper.
     */
    @SuppressWarnings("unchecked")
    private <T extends Persistent, W extends PersistentWrapper<T>> W decora(T t) {

        // Unchecked cast to whatever wrapper type the caller expects; preencheInformacoesUsuario
        // infers PessoaDecorator, so a factory returning another wrapper type fails with
        // ClassCastException at that assignment.
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * @return Business Object de informacoes sobre a impressora do CF.
     */
    public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {

        // Same guard as the other getters: an unset collaborator raises ConfigurationException
        // with a message naming it.
        if (this.informacaoImpressoraECFBO == null) {

            throw new ConfigurationException("BO de informações de ECF não informado.");
        }

        return this.informacaoImpressoraECFBO;
    }

    /**
     * @param informacaoImpressoraECFBO Valor a ser definido para informacaoImpressoraECFBO.
     */
    public void setInformacaoImpressoraECFBO(final InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {

        // No null check on assignment; a null value is only rejected later by the getter.
        this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
    }

    /**
     * @return Factory de decorator.
     */
    public DecoratorFactory<Persistent, PersistentWrapper<Persistent>> getDecoratorFactory() {

        if (this.decoratorFactory == null) {

            throw new ConfigurationException("DecoratorFactory não informado.");
        }

        return this.decoratorFactory;
    }

    /**
     * @param decoratorFactory valor a ser definido para decoratorFactory.
     */
    public void setDecoratorFactory(final DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory) {

        this.decoratorFactory = decoratorFactory;
    }

    /**
     * @return Serviço de ECFInformacoesVersao.
     */
    public ECFInformacoesVersaoService getEcfInformacoesVersaoService() {

        if (this.ecfInformacoesVersaoService == null) {

            throw new ConfigurationException("Serviço de informações de versão não informado.");
        }

        return this.ecfInformacoesVersaoService;
    }

    /**
     * @param ecfInformacoesVersaoService valor a ser definido para ecfInformacoesVersaoService.
     */
    public void setEcfInformacoesVersaoService(final ECFInformacoesVersaoService ecfInformacoesVersaoService) {

        this.ecfInformacoesVersaoService = ecfInformacoesVersaoService;
    }

    /**
     * @return Serviço de HashCamposService.
     */
    public HashCamposService getHashCamposService() {

        if (this.hashCamposService == null) {

            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }

        return this.hashCamposService;
    }

    /**
     * @param hashCamposService valor a ser definido para hashCamposService.
     */
    public void setHashCamposService(final HashCamposService hashCamposService) {

        this.hashCamposService = hashCamposService;
    }

    /**
	 * @return Serviço de ContagemHashService.
	 */
	public ContagemHashService getContagemHashService() {

		if (this.contagemHashService == null) {

			// Reached when the count-hash service was not injected; geraConteudo calls this getter
			// after the record is built, so the failure comes after the printer lookup.
			throw new ConfigurationException("Serviço de contagem de hash não informado.");
		}

		return this.contagemHashService;
	}

	/**
	 * @param contagemHashService valor a ser definido para contagemHashService.
	 */
	public void setContagemHashService(ContagemHashService contagemHashService) {

		// Like the other setters, this only stores the reference and performs no validation.
		this.contagemHashService = contagemHashService;
	}
}
