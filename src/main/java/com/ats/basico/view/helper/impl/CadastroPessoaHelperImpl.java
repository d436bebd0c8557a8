/*
 * Backs a person registration form by adapting the Pessoa held by an injected dialog bean to form
 * fields and back again. processaParaExibicao prepares a record for display: it fills in missing
 * phones, picks the F/J option from the pojo's type and splits a client's ficha cadastral into its
 * physical or legal-entity variant. For clients it also loads balance and financial data.
 * processaParaGravacao runs the reverse path: it validates the address, strips CPF/CNPJ
 * punctuation, and reattaches the chosen Fisica or Juridica and the matching ficha to the pojo.
 * Injected sub-helpers handle contacts, dependents, bank data, references, partners and income
 * sources; each is rebound to the current bean when fetched, and both display and save delegate to
 * them. setBean must be called first, because most accessors reach the pojo through the bean.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.facade.FinanceiroPessoaFacade;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.DadoBancario;
import com.ats.basico.model.pojo.Dependente;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.FichaCadastral;
import com.ats.basico.model.pojo.FichaCadastralPessoaFisica;
import com.ats.basico.model.pojo.FichaCadastralPessoaJuridica;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.FonteRenda;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Segmento;
import com.ats.basico.model.pojo.Socio;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.auxiliar.DadoChequePessoa;
import com.ats.basico.model.pojo.auxiliar.DadoDocumentoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoItemVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoNotaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoFinanceiroPessoaAux;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.basico.view.helper.CadastroPessoaHelper;
import com.ats.basico.view.helper.ContatoAdicionalHelper;
import com.ats.basico.view.helper.DadoBancarioMestreDetalheHelper;
import com.ats.basico.view.helper.DadosCreditoPessoaHelper;
import com.ats.basico.view.helper.DadosVendasPessoaHelper;
import com.ats.basico.view.helper.DependenteHelper;
import com.ats.basico.view.helper.FonteRendaMestreDetalheHelper;
import com.ats.basico.view.helper.ReferenciaContatoMestreDetalheHelper;
import com.ats.basico.view.helper.SelecaoEnderecoHelper;
import com.ats.basico.view.helper.SocioMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ExpiringReference;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.TableFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.context.FacesContext;
import javax.faces.event.ValueChangeEvent;
import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Bean is the dialog bean whose getPojo supplies the record being edited; Pojo is the concrete
 * Pessoa subtype, obtained through an unchecked cast in getPojo.
 */
public class CadastroPessoaHelperImpl<Bean extends StandardDialogoManutencaoBean,Pojo extends Pessoa> implements CadastroPessoaHelper<Bean,Pojo> {

	private final static Logger logger = Logger.getLogger(CadastroPessoaHelperImpl.class);

	private Bean bean;
	private FiltragemCidadeBean filtragemCidade;
	/**
	 * Set from the pojo in processaParaExibicao and getTipoPessoa, and changed by the form through
	 * setTipoPessoa. processaParaGravacao reads it to choose which working copy and which ficha
	 * are saved: "F" after trim means Fisica, and any other non-null value means Juridica.
	 */
	private String tipoPessoaOpcao;			// Tipo de pessoa selecionado (F/J)
	/**
	 * Working copies of the two person types. When the pojo already holds one, its getter adopts
	 * it. Otherwise a detached instance is kept here, so form edits survive between requests until
	 * processaParaExibicao clears them.
	 */
	private Fisica fisica;
	private Juridica juridica;
	/**
	 * A Cliente's ficha is loaded into only one of these fields, according to its concrete class;
	 * the other one is created empty on first access.
	 */
	private FichaCadastralPessoaFisica fichaCadastralFisica;
	private FichaCadastralPessoaJuridica fichaCadastralJuridica;
	/**
	 * Total of open documents for a saved Cliente, fetched in processaParaExibicao; it is null for
	 * unsaved records.
	 */
	private BigDecimal saldoUtilizadoFicha;
	private SegmentoBO<Segmento> segmentoBO;
	private SelecaoEnderecoHelper selecaoEnderecoHelper;
	private TableFormHelper<Bean,Pojo,ComplementoPessoa> complementoHelper;
	private DependenteHelper<Bean,Pojo,Dependente> dependenteHelper;
	private SistemaConfigurationService sistemaService;
	private ParametroGeralFatura parametroGeralFatura;
	private ContatoAdicionalHelper<Bean,Pojo,Contato> contatoAdicionalHelper;
	private DadoBancarioMestreDetalheHelper<Bean,FichaCadastral,DadoBancario> dadoBancarioHelper;
	private ReferenciaContatoMestreDetalheHelper<Bean,FichaCadastral,Contato> referenciasContatoHelper;
	private SocioMestreDetalheHelper<Bean,FichaCadastralPessoaJuridica,Socio> socioMestreDetalheHelper;
	private FonteRendaMestreDetalheHelper<Bean,FichaCadastralPessoaFisica,FonteRenda> fonteRendaMestreDetalheHelper;
	private DadosVendasPessoaHelper<MestreDetalhe<DadoVendaPessoa, DadoItemVendaPessoa>> dadosVendasPessoaHelper;
	/**
	 * Display text for the guarantor's identification: the stored documentoid for a Fisica
	 * guarantor, the formatted CNPJ for a Juridica one, otherwise null.
	 */
	private String identidadeAvalista;

	private Collection<SelectItem> listaTipoPessoa;
	private Collection<SelectItem> listaSegmentos;
	private AcessoService<Permissao> acessoService;
	private FinanceiroPessoaFacade financeiroPessoaFacade;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	/**
	 * Loaded only in consulta mode for a saved Cliente. The sorted-table getters and the credit
	 * and sales helper getters read from it, so it must be loaded before they run.
	 */
	private InformacaoFinanceiroPessoaAux financeiroPessoa;
	/**
	 * Sorted tables built lazily over snapshots of financeiroPessoa lists. processaParaExibicao
	 * resets them to null so the next read rebuilds them from freshly loaded data.
	 */
	private TabelaOrdenavelHelper<DadoDocumentoPessoa> tabelaOrdenavelDocsAbertos;
	private TabelaOrdenavelHelper<DadoDocumentoPessoa> tabelaOrdenavelDocsPagos;
	private TabelaOrdenavelHelper<DadoChequePessoa> tabelaOrdenavelCheque;
	private TabelaOrdenavelHelper<DadosTrocaPessoa> tabelaOrdenavelTroca;
	private TabelaOrdenavelHelper<DadoNotaPessoa> tabelaOrdenavelNota;
	private ParametroNFSe parametroNFSe;
	/**
	 * Cache for the NFSe flag of the current filial; getUtilizaNFSe reloads it whenever it yields
	 * null.
	 */
	private ExpiringReference<Boolean> utilizaNFSe;
	private PessoaBO<Pessoa> pessoaBO;
	private DadosCreditoPessoaHelper dadosCreditoPessoaHelper;
	private MessageService msgService;
	private Boolean identificacaoNulaAvalista;

	/**
	 * Creates an empty Endereco on the pojo on first read, so form bindings, getFiltragemCidade
	 * and getSelecaoEnderecoHelper do not meet a null address.
	 */
	@Override
	public Endereco getAtributoEndereco() {
		if (getPojo().getEndereco() == null){
			getPojo().setEndereco(new Endereco());
		}
		return getPojo().getEndereco();
	}
	public void setAtributoEndereco(Endereco endereco) {
		getPojo().setEndereco(endereco);
	}

	@Override
	public Boolean getMostrarAsterisco() {
		return false;
	}

	/**
	 * Lazily creates the phone with DDI "55" preset. A Telefone the pojo already has is returned
	 * as it is, without touching its DDI.
	 */
	@Override
	public Telefone getAtributoTelefone() {
		if (getPojo().getTelefone() == null){
			getPojo().setTelefone(new Telefone());
			getPojo().getTelefone().setDdi("55");
        }
        if (getPojo().getTelefone() == null){
            getPojo().getTelefone().setDdi("55");
        }
		return getPojo().getTelefone();
	}
	public void setAtributoTelefone(Telefone telefone) {
		getPojo().setTelefone(telefone);
	}

	/**
	 * Same lazy creation as getAtributoTelefone, applied to the fax.
	 */
	@Override
	public Telefone getAtributoFax() {
		if (getPojo().getFax()==null) {
			getPojo().setFax(new Telefone());
			getPojo().getFax().setDdi("55");
        }
        if (getPojo().getFax() == null){
            getPojo().getFax().setDdi("55");
        }
		return getPojo().getFax();
	}
	public void setAtributoFax(Telefone telefone) {
		getPojo().setFax(telefone);
	}

	/**
	 * Same lazy creation as getAtributoTelefone, applied to the mobile phone.
	 */
	@Override
	public Telefone getAtributoCelular() {
		if (getPojo().getCelular() == null){
			getPojo().setCelular(new Telefone());
			getPojo().getCelular().setDdi("55");
        }
        if (getPojo().getCelular() == null){
            getPojo().getCelular().setDdi("55");
        }
		return getPojo().getCelular();
	}
	public void setAtributoCelular(Telefone telefone) {
		getPojo().setCelular(telefone);
	}

	/**
	 * Built once and cached, with two options in this order: "F" labelled Física and "J" labelled
	 * Jurídica. These values match what getTipoPessoa returns and what processaParaGravacao tests.
	 */
	@Override
	public Collection<SelectItem> getListaTipoPessoa(){
		if (listaTipoPessoa==null){
			Collection<SelectItem> lista = new ArrayList<SelectItem>();
			SelectItem item;

			// Fisica
			item = new SelectItem();
			item.setValue("F");
			item.setLabel("Física");
			lista.add(item);

			// Juridica
			item = new SelectItem();
			item.setValue("J");
			item.setLabel("Jurídica");
			lista.add(item);

			listaTipoPessoa = lista;
		}
		return listaTipoPessoa;
	}

	// Retorna o tipo de pessoa F - Fisico / J - Juridica
	public String getTipoPessoa(){
		if (getPojo().getTipoPessoa() instanceof Fisica){
			tipoPessoaOpcao = "F";
		} else if (getPojo().getTipoPessoa() instanceof Juridica){
			tipoPessoaOpcao = "J";
		} else {
			tipoPessoaOpcao = "F";
		}
		return tipoPessoaOpcao;
	}

	// Seta o tipo de pessoa selecionado da lista (F-Fisica ou J-Juridica)
	public void setTipoPessoa(String tipoPessoa){
		tipoPessoaOpcao = tipoPessoa;
	}
	public String getTipoPessoaOpcao(){
		return tipoPessoaOpcao;
	}

	// Retorna a FichaCadastral correspondente ao tipo de pessoa selecionado
	public FichaCadastral getFichaCadastral(){
		// Only the exact value "J" selects the legal-entity ficha; any other value, including " J"
		// with a space, selects the physical one.
		return NullUtil.stringNotNull(getTipoPessoaOpcao()).equals("J")?getFichaCadastralJuridica() : getFichaCadastralFisica();
	}

	// Reprocessa os dados bancários e as referências ao mudar o tipo da pessoa (F-Fisica / J-Juridica).
	public void listenerTipoPessoa(){
		// Both helper getters rebind the current bean before each helper reprocesses.
		getDadoBancarioHelper().processaParaExibicao();
		getReferenciasContatoHelper().processaParaExibicao();
	}

	public BigDecimal getSaldoUtilizadoFicha(){
		return NullUtil.bigDecimalNotNull(saldoUtilizadoFicha);
	}

	public BigDecimal getSaldoDisponivelFicha(){
		// The available balance is the client's credit limit minus the used balance. For example,
		// a limit of 5000.0 with 1200 in open documents gives 3800. A pojo that is not a Cliente
		// uses a zero limit.
		BigDecimal limiteCredito = getPojo() instanceof Cliente ? new BigDecimal(NullUtil.doubleNotNull(((Cliente)getPojo()).getLimiteCredito()).doubleValue())  : (BigDecimal.ZERO);
		return limiteCredito.subtract(NullUtil.bigDecimalNotNull(saldoUtilizadoFicha));
	}

	@Override
	public void processaParaExibicao() {
		// Missing phone numbers are replaced by new ones with DDI "55" before the form renders.
		if (getPojo() != null) {
			if (getPojo().getTelefone() == null ){
				preparaTelefone();
			}
			if (getPojo().getFax() == null ){
				preparaFax();
			}
			if (getPojo().getCelular() == null ){
				preparaCelular();
			}
		}

		// The option follows the pojo's stored type; anything that is not a Juridica, including no
		// type at all, starts as "F".
		if (getPojo().getTipoPessoa() != null && getPojo().getTipoPessoa() instanceof Juridica){
			tipoPessoaOpcao = "J";
		} else {
			tipoPessoaOpcao = "F";
		}

		// Clears the working copies of the previous record, so the getters re-derive them from
		// this pojo and state does not carry over between records.
		fisica = null;
		juridica = null;
		fichaCadastralFisica = null;
		fichaCadastralJuridica = null;

        // Only a Cliente's ficha is split here. Its concrete class decides which field is filled,
        // and the other field stays null until its getter creates an empty one.
        if (getPojo() instanceof Cliente){
        	if (getPojo().getFichaCadastral() instanceof FichaCadastralPessoaFisica){
    			fichaCadastralFisica = (FichaCadastralPessoaFisica) getPojo().getFichaCadastral();
    		}
    		if (getPojo().getFichaCadastral() instanceof FichaCadastralPessoaJuridica){
    			fichaCadastralJuridica = (FichaCadastralPessoaJuridica) getPojo().getFichaCadastral();
    		}
        }

		//chama os helpers
		getContatoAdicionalHelper().processaParaExibicao();
		// Contacts and dependents are processed for every person kind; the remaining helpers apply
		// only to clients.
		getDependenteHelper().processaParaExibicao();
		if (getPojo() instanceof Cliente){
			getDadoBancarioHelper().processaParaExibicao();
			getReferenciasContatoHelper().processaParaExibicao();
			getSocioMestreDetalheHelper().processaParaExibicao();
			// Runs after tipoPessoaOpcao and the fichas are set, because it reads both to decide
			// which guarantor to show.
			buscaIdentidadeAvalista();
			// Income sources are prepared only when a physical ficha already lists some.
			if (fichaCadastralFisica != null && !NullUtil.isEmpty(fichaCadastralFisica.getFonteRenda())){
				getFonteRendaMestreDetalheHelper().processaParaExibicao();
			}
			// The open-document total is queried only for saved records, since a new client has no
			// id yet.
			if (getPojo().getId() != null) {
				saldoUtilizadoFicha = getFinanceiroPessoaFacade().valorTotalDocumentosAbertos(getPojo());
			} else {
				saldoUtilizadoFicha = null;
			}

			// Full financial detail is loaded only when a saved record is opened in "consulta"
			// mode. In other modes financeiroPessoa keeps whatever it held before.
			if (NullUtil.stringNotNull(getBean().getModo()).equals("consulta") && getPojo() != null && getPojo().getId() != null) {
				financeiroPessoa = getFinanceiroPessoaFacade().buscaInformacoesFinanceirosPessoa(getPojo());
			}

			// Dropping the cached tables and clearing the credit and sales helpers forces them to
			// rebuild from the data just loaded.
			tabelaOrdenavelDocsAbertos = null;
			tabelaOrdenavelDocsPagos = null;
			tabelaOrdenavelCheque = null;
			tabelaOrdenavelTroca = null;

			cleanDadosCredito();

			limpaDadosVenda();

			tabelaOrdenavelNota = null;

		}

	}

	@Override
	public void processaParaGravacao() {

		logger.debug("Executando Processa Para Gravação");
		
		//Valida os campos na tela de cadastro de pessoa
		if (isValidarEndereco(getPojo())) {
			validaEstadoPaisPessoa();
		}
        
		// A null option clears the person type. Otherwise the selected working copy is attached,
		// and the unselected one is not stored on the pojo.
		if (tipoPessoaOpcao != null){
			if (tipoPessoaOpcao.trim().equals("F")){
				if (getFisica().getCpf() != null) {
					logger.debug("Instancia CPF: " + getFisica().getCpf());
					// Punctuation is removed before saving, so "123.456.789-09" becomes
					// "12345678909".
					getFisica().setCpf(getFisica().getCpf().replace(".", ""));
					getFisica().setCpf(getFisica().getCpf().replace("-", ""));
				}
				// The produtorRural flag goes through NullUtil.booleanNotNull before the Fisica is
				// attached.
				getFisica().setProdutorRural(NullUtil.booleanNotNull(getFisica().getProdutorRural()));
				getPojo().setTipoPessoa(getFisica());
			}else{
				if (getJuridica().getCnpj() != null) {
					logger.debug("Instancia CNPJ: " + getJuridica().getCnpj());
					// Only dots, dashes and slashes are removed, so "12.345.678/0001-90" becomes
					// "12345678000190" but any spaces remain.
					getJuridica().setCnpj(getJuridica().getCnpj().replace(".", ""));
					getJuridica().setCnpj(getJuridica().getCnpj().replace("-", ""));
					getJuridica().setCnpj(getJuridica().getCnpj().replace("/", ""));
				}
				getPojo().setTipoPessoa(getJuridica());
			}
		}else{
			getPojo().setTipoPessoa(null);
		}

		// Sub-helpers save after the person type has been attached to the pojo.
		getContatoAdicionalHelper().processaParaGravacao();
		getDependenteHelper().processaParaGravacao();

		if (getPojo() instanceof Cliente){
			getDadoBancarioHelper().processaParaGravacao();
			getReferenciasContatoHelper().processaParaGravacao();
			getSocioMestreDetalheHelper().processaParaGravacao();
			// Unlike display, saving always runs the income-source helper, whether or not the
			// ficha lists any income sources.
			getFonteRendaMestreDetalheHelper().processaParaGravacao();

			// The ficha follows the same F/J choice as the person type. For example, a client
			// switched from F to J is saved with the legal-entity ficha, and the physical ficha is
			// no longer set on the pojo.
			if (tipoPessoaOpcao != null){
				if (tipoPessoaOpcao.trim().equals("F")){
					getPojo().setFichaCadastral(getFichaCadastralFisica());
				}else{
					getPojo().setFichaCadastral(getFichaCadastralJuridica());
				}
			}else{
				getPojo().setFichaCadastral(null);
			}
		}
	}

	/**
	 * A null new value leaves the current option unchanged. FacesContext.renderResponse makes JSF
	 * skip straight to rendering, so the later model-update and action phases of this request are
	 * bypassed and the form redraws with the new option.
	 */
	public void categorySelected(ValueChangeEvent event) {
		String value = (String) event.getNewValue();

		if (value != null) {
			setTipoPessoa(value);
		}
		FacesContext context = FacesContext.getCurrentInstance();
		context.renderResponse();
	}

	/**
	 * PREPARACAO TELEFONE, FAX E CELULAR
	 */
	private void preparaTelefone() {
		logger.debug("Executando a Preparação de Telefone.");
		try {
			getPojo().setTelefone(new Telefone());
			getPojo().getTelefone().setDdi("55");
		} catch (Exception e) {
			logger.error(e.getMessage());

		}
	}

	/**
	 * Same as preparaTelefone, applied to the fax.
	 */
	private void preparaFax() {
		logger.debug("Executando a Preparação de Fax.");
		try {
			getPojo().setFax(new Telefone());
			getPojo().getFax().setDdi("55");
		} catch (Exception e) {
			logger.error(e.getMessage());

		}
	}

	/**
	 * Same as preparaTelefone, applied to the mobile phone.
	 */
	private void preparaCelular() {
		logger.debug("Executando a Preparação de Celular.");
		try {
			getPojo().setCelular(new Telefone());
			getPojo().getCelular().setDdi("55");
		} catch (Exception e) {
			logger.error(e.getMessage());

		}
	}

	@Override
	public void setBean(Bean bean){
		this.bean = bean;
	}

	/**
	 * The cast to the type variable is unchecked, so a bean holding a different Pessoa subtype
	 * fails only where the result is used as that subtype; setBean must have been called first.
	 */
	public Pojo getPojo(){
		return (Pojo) getBean().getPojo();
	}

	public Bean getBean() {
		return bean;
	}

	@Override
	public FiltragemCidadeBean getFiltragemCidade() {
		filtragemCidade.setCidade(getPojo().getEndereco().getCidade());
		return filtragemCidade;
	}
	public void setFiltragemCidade(FiltragemCidadeBean filtragemCidade) {
		this.filtragemCidade = filtragemCidade;
	}

	/**
	 * When the pojo holds a Fisica, that instance is adopted and cached. Otherwise a cached or new
	 * detached Fisica is returned, and processaParaGravacao attaches it only if "F" is chosen.
	 */
	public Fisica getFisica() {
		if (getPojo().getTipoPessoa() instanceof Fisica){
			fisica = (Fisica) getPojo().getTipoPessoa();
			if (fisica.getDependentes() != null && !NullUtil.isEmpty(fisica.getDependentes())){
				fisica.getDependentes().iterator();
			}
		} else {
			if (fisica == null){
				fisica = new Fisica();
			}
		}
		return fisica;
	}

	public void setFisica(Fisica fisica){
		this.fisica = fisica;
	}

	/**
	 * Same adoption rule as getFisica, applied to Juridica.
	 */
	public Juridica getJuridica() {
		if (getPojo().getTipoPessoa() instanceof Juridica){
			juridica = (Juridica) getPojo().getTipoPessoa();
		} else {
			if (juridica == null){
				juridica = new Juridica();
			}
		}
		return juridica;
	}

	public void setJuridica(Juridica juridica){
		this.juridica = juridica;
	}

	/**
	 * Created empty on first access, so callers such as naoConfirmacaoIdentidadeAvalista and
	 * isIdentificacaoNulaAvalista never receive null.
	 */
	public FichaCadastralPessoaFisica getFichaCadastralFisica() {
		if (fichaCadastralFisica == null){
        	fichaCadastralFisica = new FichaCadastralPessoaFisica();
        }
		return fichaCadastralFisica;
	}

	public void setFichaCadastralFisica(FichaCadastralPessoaFisica _fichaCadastralFisica) {
		fichaCadastralFisica = _fichaCadastralFisica;
	}

	/**
	 * Created empty on first access, like the physical ficha.
	 */
	public FichaCadastralPessoaJuridica getFichaCadastralJuridica() {
		if (fichaCadastralJuridica == null){
        	fichaCadastralJuridica = new FichaCadastralPessoaJuridica();
        }
		return fichaCadastralJuridica;
	}

	public void setFichaCadastralJuridica(FichaCadastralPessoaJuridica _fichaCadastralJuridica) {
		fichaCadastralJuridica = _fichaCadastralJuridica;
	}

	/**
	 * Creates an empty contact list on the pojo when none exists. It returns the pojo's own
	 * collection, so edits made through it change the pojo directly.
	 */
	@Override
	public Collection<Contato> getContatos(){
		if (getPojo().getContatos() == null){
			getPojo().setContatos(new ArrayList<Contato>());
		}else{
			getPojo().getContatos().iterator();
		}
		return getPojo().getContatos();
	}

	@Override
	public void setContatos(Collection<Contato> contatos) {
		getPojo().setContatos(contatos);
	}

	/**
	 * Dependents belong to the Fisica working copy rather than the pojo. For a pojo without a
	 * Fisica they go to the detached copy and reach the pojo only when processaParaGravacao
	 * attaches it.
	 */
	public Collection<Dependente> getDependentes() {
		if (getFisica().getDependentes() == null){
			getFisica().setDependentes(new ArrayList<Dependente>());
		}else{
			getFisica().getDependentes().iterator();
		}
		return getFisica().getDependentes();
	}

	public void setDependentes(Collection<Dependente> dependentes) {
		getFisica().setDependentes(dependentes);
	}

	/**
	 * Built once per helper instance: an empty first option, then the segments ordered by nome,
	 * each with its id as a string value. A segment created later appears only in a new helper
	 * instance.
	 */
	public Collection<SelectItem> getListaSegmentos(){
		if (listaSegmentos==null){
			Collection<SelectItem> lista = new ArrayList<SelectItem>();

			Collection<Segmento> segmentos = getSegmentoBO().buscaOrdenada(new String[]{"nome"});

			lista.add(new SelectItem("", ""));
			for (Segmento segmento: segmentos){
				SelectItem item = new SelectItem();
				item.setValue(segmento.getId().toString());
				item.setLabel(segmento.getNome());
				lista.add(item);
			}
			listaSegmentos = lista;
		}
		return listaSegmentos;
	}

	/**
	 * The complement section depends on whether the system service reports the "contabil" module
	 * as enabled.
	 */
	public Boolean getComplementoVisivel() {
		return NullUtil.booleanNotNull(getSistemaService().moduloHabilitado("contabil"));
	}

	/**
	 * Rebuilt on each call, with one item per TipoContato constant in declaration order, each
	 * labelled by EnumUtil.descreve.
	 */
	public Collection<SelectItem> getTipoContato(){
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		for(TipoContato tipo : TipoContato.values()){
			retorno.add(new SelectItem(tipo, EnumUtil.descreve(tipo)));
		}

		return retorno;
	}

	// Define se CPF / CNPJ é obrigatório conforme o tipo da pessoa, o código IBGE da cidade e o parâmetro de faturamento
	public Boolean getCpfCnpjObrigatorio(){
		Boolean result = true;

		if (getPojo() instanceof Filial || getPojo() instanceof Empresa){
			result = true;
		} else if (getPojo().getEndereco() != null && getPojo().getEndereco().getCidade() != null && getPojo().getEndereco().getCidade().getCodigoIBGE() != null && getPojo().getEndereco().getCidade().getCodigoIBGE().equals(9999999)){
			result = false;
		} else {
			result = getParametroGeralFatura().getCpfCnpjObrigatorio();
		}

		return result;
	}

	@Override
	public Collection<ComplementoPessoa> getComplementosPessoa(){
		if (getPojo().getComplementoPessoa()==null) {
			getPojo().setComplementoPessoa(new ArrayList<ComplementoPessoa>());
		}
		return new ArrayList<ComplementoPessoa>(getPojo().getComplementoPessoa());
	}
	@Override
	public void setComplementosPessoa(Collection<ComplementoPessoa> complementosPessoa){
		if (complementosPessoa != null && complementosPessoa.size()<=0) {
			complementosPessoa = null;
		}
		getPojo().setComplementoPessoa(complementosPessoa);
	}

	public Boolean getPossuiContabilidade() {
		// True when the usage licence lists a system under the key "JCB".
		return NullUtil.booleanNotNull(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB"));
	}

	/**
	 * Branches on tipoPessoaOpcao, so it must run after the option is set. A value other than "F"
	 * or "J" leaves the current identification untouched. Any exception is reported through the
	 * message service instead of propagating.
	 */
	public void buscaIdentidadeAvalista(){
		try {
			if (tipoPessoaOpcao != null){
				if (tipoPessoaOpcao.equals("F")){
					preencheIdentificacaoAvalistaFisica();
				} else if (tipoPessoaOpcao.equals("J")){
					preencheIdentificacaoAvalistaJuridica();
				}
			}
		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Clears the guarantor on both fichas, creating them empty if needed, and clears the displayed
	 * identification, so a rejected guarantor remains on neither type.
	 */
	public void naoConfirmacaoIdentidadeAvalista(){
		getFichaCadastralJuridica().setAvalista(null);
		getFichaCadastralFisica().setAvalista(null);
		setIdentidadeAvalista(null);
	}

	/**
	 * True when either ficha has a physical-person guarantor with an empty documentoid. The
	 * legal-entity ficha is checked first, and a legal-entity guarantor never makes this true.
	 */
	public Boolean isIdentificacaoNulaAvalista(){
		if (getFichaCadastralJuridica() != null && getFichaCadastralJuridica().getAvalista() != null && getFichaCadastralJuridica().getAvalista().getTipoPessoa() instanceof Fisica && NullUtil.isEmpty(((Fisica)getFichaCadastralJuridica().getAvalista().getTipoPessoa()).getDocumentoid())){
			return true;
		} else if (getFichaCadastralFisica() != null && getFichaCadastralFisica().getAvalista() != null && getFichaCadastralFisica().getAvalista().getTipoPessoa() instanceof Fisica && NullUtil.isEmpty(((Fisica)getFichaCadastralFisica().getAvalista().getTipoPessoa()).getDocumentoid())){
			return true;
		}

		return false;
	}

	/**
	 * Reads the legal-entity ficha's guarantor. A Fisica with a documentoid shows it as stored, a
	 * Juridica with a CNPJ shows it through CNPJCPFUtil.formataCnpj, and anything else clears the
	 * identification.
	 */
	private void preencheIdentificacaoAvalistaJuridica(){
		if (getFichaCadastralJuridica().getAvalista() != null){
			if (getFichaCadastralJuridica().getAvalista().getTipoPessoa() instanceof Fisica && !NullUtil.isEmpty(((Fisica)getFichaCadastralJuridica().getAvalista().getTipoPessoa()).getDocumentoid())) {
				setIdentidadeAvalista(((Fisica)getFichaCadastralJuridica().getAvalista().getTipoPessoa()).getDocumentoid());
			} else if (getFichaCadastralJuridica().getAvalista().getTipoPessoa() instanceof Juridica && !NullUtil.isEmpty(((Juridica)getFichaCadastralJuridica().getAvalista().getTipoPessoa()).getCnpj())) {
				setIdentidadeAvalista(CNPJCPFUtil.formataCnpj(((Juridica)getFichaCadastralJuridica().getAvalista().getTipoPessoa()).getCnpj()));
			} else {
				setIdentidadeAvalista(null);
			}
		} else {
			setIdentidadeAvalista(null);
		}
	}

	/**
	 * Same rules as preencheIdentificacaoAvalistaJuridica, applied to the physical ficha's
	 * guarantor.
	 */
	private void preencheIdentificacaoAvalistaFisica(){
		if (getFichaCadastralFisica().getAvalista() != null){
			if (getFichaCadastralFisica().getAvalista().getTipoPessoa() instanceof Fisica && !NullUtil.isEmpty(((Fisica)getFichaCadastralFisica().getAvalista().getTipoPessoa()).getDocumentoid())) {
				setIdentidadeAvalista(((Fisica)getFichaCadastralFisica().getAvalista().getTipoPessoa()).getDocumentoid());
			} else if (getFichaCadastralFisica().getAvalista().getTipoPessoa() instanceof Juridica && !NullUtil.isEmpty(((Juridica)getFichaCadastralFisica().getAvalista().getTipoPessoa()).getCnpj())) {
				setIdentidadeAvalista(CNPJCPFUtil.formataCnpj(((Juridica)getFichaCadastralFisica().getAvalista().getTipoPessoa()).getCnpj()));
			} else {
				setIdentidadeAvalista(null);
			}
		} else {
			setIdentidadeAvalista(null);
		}
	}

	/**
	 * Computed from the fichas on each read, through isIdentificacaoNulaAvalista.
	 */
	public Boolean getIdentificacaoNulaAvalista() {
		return isIdentificacaoNulaAvalista();
	}
	public void setIdentificacaoNulaAvalista(Boolean identificacaoNulaAvalista) {
		this.identificacaoNulaAvalista = identificacaoNulaAvalista;
	}

	public InformacaoFinanceiroPessoaAux getFinanceiroPessoa() {
		return financeiroPessoa;
	}

	@SuppressWarnings("serial")
	public TabelaOrdenavelHelper<DadoDocumentoPessoa> getTabelaOrdenavelDocsAbertos() {
		if (	tabelaOrdenavelDocsAbertos == null ) {
			// The list is copied once, so later changes to financeiroPessoa are not seen until
			// processaParaExibicao resets the table.
			final List<DadoDocumentoPessoa> listaDados = new ArrayList<DadoDocumentoPessoa>(getFinanceiroPessoa().getDocumentosAReceber());
			final String nomeView = getBean().getNomeView() + "-docsAbertos" ;
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			AbstractTabelaOrdenavelHelper<DadoDocumentoPessoa> helper = new AbstractTabelaOrdenavelHelper<DadoDocumentoPessoa>() {
				@Override
			    protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
			    }

				@Override
				protected List<DadoDocumentoPessoa> getListaDados() {
					return listaDados ;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 12;
				}
			};
			tabelaOrdenavelDocsAbertos = helper ;
		}

		return tabelaOrdenavelDocsAbertos;
	}

	@SuppressWarnings("serial")
	public TabelaOrdenavelHelper<DadoDocumentoPessoa> getTabelaOrdenavelDocsPagos() {
		if (	tabelaOrdenavelDocsPagos == null ) {
			final List<DadoDocumentoPessoa> listaDados = new ArrayList<DadoDocumentoPessoa>(getFinanceiroPessoa().getDocumentosPagos());
			final String nomeView = getBean().getNomeView() + "-docsPagos" ;
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			AbstractTabelaOrdenavelHelper<DadoDocumentoPessoa> helper = new AbstractTabelaOrdenavelHelper<DadoDocumentoPessoa>() {
				@Override
			    protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
			    }

				@Override
				protected List<DadoDocumentoPessoa> getListaDados() {
					return listaDados ;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 12;
				}
			};
			tabelaOrdenavelDocsPagos = helper ;
		}

		return tabelaOrdenavelDocsPagos;
	}

	@SuppressWarnings("serial")
	public TabelaOrdenavelHelper<DadoChequePessoa> getTabelaOrdenavelCheque() {
		if (	tabelaOrdenavelCheque == null ) {
			final List<DadoChequePessoa> listaDados = new ArrayList<DadoChequePessoa>(getFinanceiroPessoa().getCheques());
			final String nomeView = getBean().getNomeView() + "-cheque" ;
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			AbstractTabelaOrdenavelHelper<DadoChequePessoa> helper = new AbstractTabelaOrdenavelHelper<DadoChequePessoa>() {
				@Override
			    protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
			    }

				@Override
				protected List<DadoChequePessoa> getListaDados() {
					return listaDados ;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					// The cheque table shows 10 rows per page instead of the 12 used by the other
					// tables.
					return 10;
				}
			};
			tabelaOrdenavelCheque = helper ;
		}

		return tabelaOrdenavelCheque;
	}

	@SuppressWarnings("serial")
	public TabelaOrdenavelHelper<DadosTrocaPessoa> getTabelaOrdenavelTroca() {
		if (	tabelaOrdenavelTroca == null ) {
			final List<DadosTrocaPessoa> listaDados = new ArrayList<DadosTrocaPessoa>(getFinanceiroPessoa().getTrocas());
			final String nomeView = getBean().getNomeView() + "-trocas" ;
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			AbstractTabelaOrdenavelHelper<DadosTrocaPessoa> helper = new AbstractTabelaOrdenavelHelper<DadosTrocaPessoa>() {
				@Override
			    protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
			    }

				@Override
				protected List<DadosTrocaPessoa> getListaDados() {
					return listaDados ;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 12;
				}
			};
			tabelaOrdenavelTroca = helper ;
		}

		return tabelaOrdenavelTroca;
	}

	@SuppressWarnings("serial")
	public TabelaOrdenavelHelper<DadoNotaPessoa> getTabelaOrdenavelNota() {
		if (	tabelaOrdenavelNota == null ) {
			final List<DadoNotaPessoa> listaDados = new ArrayList<DadoNotaPessoa>(getFinanceiroPessoa().getNotas());
			final String nomeView = getBean().getNomeView() + "-nota" ;
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();

			AbstractTabelaOrdenavelHelper<DadoNotaPessoa> helper = new AbstractTabelaOrdenavelHelper<DadoNotaPessoa>() {
				@Override
			    protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
			    }

				@Override
				protected List<DadoNotaPessoa> getListaDados() {
					return listaDados ;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getDefaultMaximoLinhas() {
					return 12;
				}
			};
			tabelaOrdenavelNota = helper ;
		}

		return tabelaOrdenavelNota;
	}

	/**
	 * Reads the NFSe flag for the user's current filial and keeps it in an ExpiringReference made
	 * by expiraEmSegundos with 5. While get() returns a value the parameter service is not asked
	 * again; once it returns null, the flag is reloaded.
	 */
	public boolean getUtilizaNFSe(){
		Boolean existe = utilizaNFSe==null ? null : utilizaNFSe.get();
		if (existe==null){
			existe = NullUtil.booleanNotNull( getParametroNFSe().getUtilizaNFSe( getAcessoService().getFilial() ) );
			utilizaNFSe = ExpiringReference.expiraEmSegundos(existe, 5L);
		}
		return existe;
	}

	/**
	 * Uses the field directly instead of the checking getter, so the sales helper must be injected
	 * before processaParaExibicao runs for a client.
	 */
	public void limpaDadosVenda(){
		dadosVendasPessoaHelper.limpa();
	}

	/**
	 * When the rural-producer flag is not set, the state registration is cleared.
	 */
	public void changeProdutorRural() {

		if (!NullUtil.booleanNotNull(getFisica().getProdutorRural())) {
			getFisica().setInscricaoEstadual(null);
		}

	}

	public Boolean getEnderecoObrigatorio() {
		return NullUtil.booleanNotNull(getParametroGeralFatura().getEnderecoObrigatorio());
	}

	/**
	 * The address is required only for suppliers, carriers and clients, and only when the billing
	 * parameter asks for it; all other pojo kinds skip the check.
	 */
	protected boolean isValidarEndereco(Pojo pojo) {
		if ((pojo instanceof Fornecedor || pojo instanceof Transportadora || pojo instanceof Cliente)
			&& NullUtil.booleanNotNull(getEnderecoObrigatorio())) {
			return true;
		}		
		return false;
	}

	/**
	 * Country and state come from the address-selection helper. Only when one of them is empty
	 * does PessoaBO add its own address checks to the same validation, and valida() then acts on
	 * everything collected.
	 */
	private void validaEstadoPaisPessoa() {

		ValidationDSL validation = new ValidationDSL();
		validation.naoVazio("País", getSelecaoEnderecoHelper().getSelecaoCidade().getPais())
				.naoVazio("UF", getSelecaoEnderecoHelper().getSelecaoCidade().getEstado());

		if (!validation.isValid()) {
			getPessoaBO().validaEnderecoPessoa(validation, getPojo().getEndereco());
		}

		validation.valida();
	}

	// SETS E GETS DOS SERVICES INJETADOS

	public ParametroNFSe getParametroNFSe() {
		if (parametroNFSe==null){
			throw new ConfigurationException("Serviço de parâmetros de NFSe não informado.");
		}
		return parametroNFSe;
	}

	public void setParametroNFSe(ParametroNFSe parametroNFSe) {
		this.parametroNFSe = parametroNFSe;
	}

	public SegmentoBO<Segmento> getSegmentoBO() {
		return segmentoBO;
	}

	public void setSegmentoBO(SegmentoBO<Segmento> segmentoBO) {
		this.segmentoBO = segmentoBO;
	}

	/**
	 * Helper getters also rebind the current bean on every call, so the helper always works on the
	 * bean this class holds at that moment.
	 */
	public TableFormHelper<Bean,Pojo,ComplementoPessoa> getComplementoHelper() {
		if (complementoHelper==null){
			throw new ConfigurationException("Helper de complemento não configurado.");
		}
		complementoHelper.setBean(getBean());
		return complementoHelper;
	}

	public void setComplementoHelper(TableFormHelper<Bean,Pojo,ComplementoPessoa> complementoHelper) {
		this.complementoHelper = complementoHelper;
	}

	public DependenteHelper<Bean,Pojo,Dependente> getDependenteHelper() {
		if (dependenteHelper==null){
			throw new ConfigurationException("Helper de dependente não configurado.");
		}

		dependenteHelper.setBean(getBean());
		return dependenteHelper;
	}

	public void setDependenteHelper(DependenteHelper<Bean,Pojo,Dependente> dependenteHelper) {
		this.dependenteHelper = dependenteHelper;
	}

	public SistemaConfigurationService getSistemaService() {
		if (sistemaService==null){
			throw new ConfigurationException("SistemaConfigurationService não configurado.");
		}
		return sistemaService;
	}

	public void setSistemaService(SistemaConfigurationService sistemaService) {
		this.sistemaService = sistemaService;
	}

	@Override
	public SelecaoEnderecoHelper getSelecaoEnderecoHelper() {
		if (selecaoEnderecoHelper==null){
			throw new ConfigurationException("Helper de seleção de endereço não configurado.");
		}
		// Passes in the pojo's address, created if missing, so the selection helper edits the same
		// Endereco object the pojo holds.
		selecaoEnderecoHelper.setEndereco(getAtributoEndereco());
		return selecaoEnderecoHelper;
	}
	public void setSelecaoEnderecoHelper(SelecaoEnderecoHelper selecaoEnderecoHelper) {
		this.selecaoEnderecoHelper = selecaoEnderecoHelper;
	}

	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura){
		this.parametroGeralFatura = parametroGeralFatura;
	}
	public ParametroGeralFatura getParametroGeralFatura(){
		if (parametroGeralFatura==null){
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}
		return parametroGeralFatura;
	}

	public ContatoAdicionalHelper<Bean, Pojo, Contato> getContatoAdicionalHelper() {
		if (contatoAdicionalHelper==null){
			throw new ConfigurationException("Helper de contato adicional não configurado.");
		}
		contatoAdicionalHelper.setBean(getBean());
		return contatoAdicionalHelper;
	}

	public void setContatoAdicionalHelper( ContatoAdicionalHelper<Bean, Pojo, Contato> contatoAdicionalHelper) {
		this.contatoAdicionalHelper = contatoAdicionalHelper;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService==null){
			throw new ConfigurationException("Serviço de acesso não configurado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public DadoBancarioMestreDetalheHelper<Bean, FichaCadastral, DadoBancario> getDadoBancarioHelper() {
		if (dadoBancarioHelper==null){
			throw new ConfigurationException("Helper de dado bancário não configurado.");
		}
		dadoBancarioHelper.setBean(getBean());
		return dadoBancarioHelper;
	}

	public void setDadoBancarioHelper( DadoBancarioMestreDetalheHelper<Bean, FichaCadastral, DadoBancario> dadoBancarioHelper) {
		this.dadoBancarioHelper = dadoBancarioHelper;
	}

	public ReferenciaContatoMestreDetalheHelper<Bean, FichaCadastral, Contato> getReferenciasContatoHelper() {
		if (referenciasContatoHelper==null){
			throw new ConfigurationException("Helper de referências não configurado.");
		}

		referenciasContatoHelper.setBean(getBean());
		return referenciasContatoHelper;
	}
	public void setReferenciasContatoHelper( ReferenciaContatoMestreDetalheHelper<Bean, FichaCadastral, Contato> referenciasContatoHelper) {
		this.referenciasContatoHelper = referenciasContatoHelper;
	}

	public SocioMestreDetalheHelper<Bean,FichaCadastralPessoaJuridica,Socio> getSocioMestreDetalheHelper() {
		if (socioMestreDetalheHelper==null){
			throw new ConfigurationException("Helper de sócios não configurado.");
		}

		socioMestreDetalheHelper.setBean(getBean());
		return socioMestreDetalheHelper;
	}
	public void setSocioMestreDetalheHelper(SocioMestreDetalheHelper<Bean,FichaCadastralPessoaJuridica,Socio> socioMestreDetalheHelper) {
		this.socioMestreDetalheHelper = socioMestreDetalheHelper;
	}

	public FonteRendaMestreDetalheHelper<Bean, FichaCadastralPessoaFisica, FonteRenda> getFonteRendaMestreDetalheHelper() {
		if (fonteRendaMestreDetalheHelper==null){
			throw new ConfigurationException("Helper de fonte de renda não configurado.");
		}

		fonteRendaMestreDetalheHelper.setBean(getBean());
		return fonteRendaMestreDetalheHelper;
	}

	public void setFonteRendaMestreDetalheHelper(FonteRendaMestreDetalheHelper<Bean, FichaCadastralPessoaFisica, FonteRenda> fonteRendaMestreDetalheHelper) {
		this.fonteRendaMestreDetalheHelper = fonteRendaMestreDetalheHelper;
	}

	public FinanceiroPessoaFacade getFinanceiroPessoaFacade() {
		if (financeiroPessoaFacade==null){
			throw new ConfigurationException("Fachada dos dados financeiros de pessoa não configurado.");
		}
		return financeiroPessoaFacade;
	}

	public void setFinanceiroPessoaFacade(FinanceiroPessoaFacade financeiroPessoaFacade) {
		this.financeiroPessoaFacade = financeiroPessoaFacade;
	}

	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null){
			throw new ConfigurationException("Fahcada de configuração da tabela não informada.");
		}
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	/**
	 * In consulta mode for a saved record, every read reloads the credit list from
	 * financeiroPessoa. The view name always gets the "-credito" suffix.
	 */
	public DadosCreditoPessoaHelper getDadosCreditoPessoaHelper() {
		if (dadosCreditoPessoaHelper==null){
			throw new ConfigurationException("Helper de dados de credito não configurado.");
		}

		if (NullUtil.stringNotNull(getBean().getModo()).equals("consulta") && getPojo() != null && getPojo().getId() != null) {
			dadosCreditoPessoaHelper.setListaDados(NullUtil.listNotNull(getFinanceiroPessoa().getCreditos()));
		}
		dadosCreditoPessoaHelper.setNomeView(getBean().getNomeView() + "-credito");
		return dadosCreditoPessoaHelper;
	}

	public void setDadosCreditoPessoaHelper(DadosCreditoPessoaHelper dadosCreditoPessoaHelper) {
		this.dadosCreditoPessoaHelper = dadosCreditoPessoaHelper;
	}

	/**
	 * Uses the field directly, bypassing the getter's ConfigurationException, so the credit helper
	 * must be injected before processaParaExibicao runs for a client.
	 */
	public void cleanDadosCredito(){
		dadosCreditoPessoaHelper.clean();
	}

	public String getIdentidadeAvalista() {
		return identidadeAvalista;
	}
	public void setIdentidadeAvalista(String identidadeAvalista) {
		this.identidadeAvalista = identidadeAvalista;
	}

	/**
	 * In consulta mode for a saved record, every read resets the sales data and recomputes its
	 * totals from financeiroPessoa's sales. The view name always gets the "-venda" suffix.
	 */
	public DadosVendasPessoaHelper<MestreDetalhe<DadoVendaPessoa,DadoItemVendaPessoa>> getDadosVendasPessoaHelper() {
		if (dadosVendasPessoaHelper==null){
			throw new ConfigurationException("helper para dados da venda não informado.");
		}

		if (NullUtil.stringNotNull(getBean().getModo()).equals("consulta") && getPojo() != null && getPojo().getId() != null) {
			dadosVendasPessoaHelper.setDados(NullUtil.listNotNull(getFinanceiroPessoa().getVendas()));
			dadosVendasPessoaHelper.totalizaValores(NullUtil.listNotNull(getFinanceiroPessoa().getVendas()));
		}
		dadosVendasPessoaHelper.setNomeView(getBean().getNomeView() + "-venda");
		return dadosVendasPessoaHelper;
	}

	public void setDadosVendasPessoaHelper(DadosVendasPessoaHelper<MestreDetalhe<DadoVendaPessoa,DadoItemVendaPessoa>>  dadosVendasPessoaHelper) {
		this.dadosVendasPessoaHelper = dadosVendasPessoaHelper;
	}

	public MessageService getMsgService() {
		if (msgService==null){
			throw new ConfigurationException("MessageService não informado.");
		}
		return msgService;
	}
	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public PessoaBO<Pessoa> getPessoaBO() {
		if (pessoaBO==null){
			throw new ConfigurationException("PessoaBO não informado.");
		}
		return pessoaBO;
	}

	public void setPessoaBO(PessoaBO<Pessoa> pessoaBO) {
		this.pessoaBO = pessoaBO;
	}

}
