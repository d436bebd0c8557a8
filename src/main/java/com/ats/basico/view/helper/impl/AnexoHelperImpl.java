package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.view.helper.AnexoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.PropriedadeClasse;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;

/**
 * Objeto responsável pela manipulação da coleção de tabela de anexos. Com base no modo em que o helper de tabela anexo 
 * se encontra (Inclusão, Alteração, Consultar) são executadas ações de manipulação da coleção de anexos.
 * 
 * 
 */
public class AnexoHelperImpl<Bean extends DialogoBean, Pojo extends Persistent, PojoTabela extends Anexo> extends AbstractFormHelper<Bean, Pojo> implements AnexoHelper<Bean, Pojo,PojoTabela> {
	
	/**
	 * Serializable
	 */
	private static final long serialVersionUID = 7648565137892394831L;

	/**
	 * Objeto para log.
	 */
	private static final Logger logger = LoggerFactory.getLogger(AnexoHelperImpl.class);
	
	/**
	 * Nome da propriedade da coleção.
	 */
	private String nomePropriedadeColecao;
	
	/**
	 * Sufixo da view. Essa propriedade é requerida pelo helper da tabela ordenável.
	 */
	private String nomeView;
	
	/**
	 * Número de linhas por página padrão. Esse valor é definido pelo valor padrão da tabela ordenável.
	 */
	private int defaultMaximoLinhas;
	
	/**
	 * Fachada para configurações da tabela.
	 */
	private ConfiguracaoTabelaFacade fachadaConfiguracao;

	/**
	 * Serviço de mensagens
	 */
	private MessageService messageService;
	
	/**
	 * Serviço de acesso
	 */
	private AcessoService<Permissao> acessoService;
	
	/**
	 * Serviço de validação
	 */
	private ValidationService<PojoTabela> validationService;
	
	/* 
	 * Dados temporarios
	 */
	private Class<?> classeColecao;
	private PojoTabela pojoTabela;
	private UploadedFile anexo;
	private ModoCadastro modo;
	private PojoTabela pojoSelecionado;
	
	/*
	 * Variáveis dinamicamente instanciadas
	 */
	private PropriedadeClasse<Object, Collection<PojoTabela>> propriedadeColecao;
	private TabelaOrdenavelHelper<PojoTabela> tabelaOrdenavel;	
	
	
	
	/* 
	 * Implementação dos métodos abstratos
	 */
	
	

	@Override
	public Boolean getAutorizado() {
		return getBean().getAutorizado();
	}
	
	
	/**
	 * Retorna true se o usuário tem permissão para editar a tabela.
	 * 
	 * @return retorna true se o usuário tem permissão para editar a tabela.
	 */
	public boolean isTabelaEditavel() {
		Bean bean = getBean();
		// The table is read-only when the bean is not authorized, or when a maintenance bean has
		// its data disabled.
		if (!bean.getAutorizado()) {
			return false;
		}
		if (bean instanceof DialogoManutencaoBean && !((DialogoManutencaoBean)bean).getDadosEnabled()) {
			return false;
		}
		return true;
	}	
	
	@Override
	public Map<String, Object> getResource() {
		return getBean().getResource();
	}
	
	public void processaParaExibicao() {
		// Não implementado...
	}

	public void processaParaGravacao() {
		// Não implementado...
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Collection<PojoTabela> getItens() {
		// The collection is read from the parent each call. When it is null, an instance of
		// classeColecao (ArrayList by default) is created and stored on the parent, so later adds
		// land in the parent's property. The class needs an accessible no-argument constructor;
		// failures become a ConfigurationException.
		Collection<PojoTabela> colecao = getPropriedadeColecao().get(getPaiColecao());
		if (colecao == null) {
			try {
				colecao = (Collection<PojoTabela>)getClasseColecao().newInstance();
				setItens(colecao);
			} catch (ClassCastException e) {
				throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a propriedade 'classeColecao'", e);
			} catch (InstantiationException e) {
				throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a propriedade 'classeColecao'", e);
			} catch (IllegalAccessException e) {
				throw new ConfigurationException("Erro ao criar uma nova instância da coleção. Verifique a propriedade 'classeColecao'", e);
			}
		}
		return colecao;
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		getPropriedadeColecao().set(getPaiColecao(), itens);
	}
	
	/* 
	 * Implementação dos comandos da tela
	 */
	
	/**
	 * Atualizar o elemento selecionado.
	 */
	public String confirmar() {
		try {	
			// Only ALTERACAO is accepted. Any other mode throws, and the message service reports
			// the error. A null outcome keeps the current view.
			switch(getModo()) {
				case ALTERACAO:
					atualizaPojoSelecionado();
					resetaAnexos();
					focaPrimeiro();
					break;
				default:
				 throw new InvalidParameterException("Modo inválido: " + getModo());
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;		
	}
	
	/**
	 * Cancelar a edição do elemento selecionado.
	 */
	public String cancelar() {
		try {	
			resetaAnexos();
			focaPrimeiro();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	/**
	 * Incluir um novo elemento.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public String incluir() {
		try {	
			// The order matters. First the item is validated and added. Then the input object is
			// replaced, so the next inclusion does not reuse the instance just added. Then the
			// stale table snapshot is discarded.
			incluiPojoTabela();
			novoPojoTabela();
			aposAtualizacaoItens();
			focaPrimeiro();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}

	/**
	 * Excluir o elemento selecionado.
	 */
	@SuppressWarnings("javadoc")
	@Override
	public String excluir() {
		try {	
			excluiPojoSelecionado();
			resetaAnexos();
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return null;
	}	

	/**
	 * Baixar o elemento selecionado.
	 */
	@Override
	public String baixar() {
		FacesContext context = FacesContext.getCurrentInstance();
		HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();		
		try {
			OutputStream out   = response.getOutputStream();
			// The bytes are written straight to the servlet response. responseComplete stops JSF
			// from rendering a page after the download.
			InputStream in = new ByteArrayInputStream(getPojoSelecionado().getAnexo());
			// The file name is rebuilt from nome plus extensao, which already includes the dot.
			response.setHeader("Content-disposition","attachment; filename="+getPojoSelecionado().getNome() + getPojoSelecionado().getExtensao());
			IOUtil.copiaStreams(in, out);
			in.close();
			out.close();
			context.responseComplete();
		} catch (IOException e) {
			getMessageService().exception(e);
		}
		return null;
	}
	
	
	/* 
	 * Implementação dos métodos de controle da tela
	 */

	/**
	 * Retorna false caso as propriedades do anexo estejam desabilitadas para edição.
	 */	
	public Boolean getConfirmarEnabled() {
		// Confirmation applies only while an existing item is being changed.
		if (isTabelaEditavel() && getModo() == ModoCadastro.ALTERACAO) {
			return true;
		}
		return false;
	}
	
	
	/**
	 * Retorna false caso os comandos da tabela de anexos estejam desabilitados
	 */
	public Boolean getCancelarEnabled() {
		// Cancelling is offered in ALTERACAO and CONSULTA, never in INCLUSAO.
		if (isTabelaEditavel() && getModo() != ModoCadastro.INCLUSAO) {
			return true;
		}
		return false;
	}

	/**
	 * Retorna false caso o aplicativo deva impedir a edição dos dados da tabela.
	 */
	@Override
	public boolean isDadosEnabled() {
		if (isTabelaEditavel() && ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.ALTERACAO)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Sempre retorna true pois o comando de consultar sempre deve estar ativo.
	 */
	@Override
	public boolean isConsultarEnabled() {
		return true;
	}

	/**
	 * Retorna false caso o aplicativo deva impedir a inclusão de elementos na tabela.
	 */
	@Override
	public boolean isIncluirEnabled() {
		if (isTabelaEditavel() && getModo() == ModoCadastro.INCLUSAO) {
			return true;
		}
		return false;
	}

	/**
	 * Retorna false caso o aplicativo deva impedir alteração de nenhum elemento.
	 */
	@Override
	public boolean isAlterarEnabled() {
		// Selecting an item for change is allowed from INCLUSAO and CONSULTA, never while one is
		// already being changed.
		if (isTabelaEditavel()
				&& ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Retorna false caso o aplicativo deva impedir consulta de nenhum elemento.
	 */
	@Override
	public boolean isAlterarConsultaEnabled() {
		if (isTabelaEditavel() && getModo() == ModoCadastro.CONSULTA) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Retorna false caso o aplicativo deva impedir exclusão de nenhum elemento.
	 */
	@Override
	public boolean isExcluirEnabled() {
		if (isTabelaEditavel()
				&& ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Retorna false caso o aplicativo deva impedir download de nenhum elemento.
	 */
	@Override
	public boolean isBaixarEnabled() {
		// In CONSULTA, download is always allowed. In any other mode, the table must be editable
		// and the mode must be INCLUSAO.
		if (!getModo().equals(ModoCadastro.CONSULTA)){
			if(!(isTabelaEditavel()
					&& ObjectUtil.estaDentre(getModo(), ModoCadastro.INCLUSAO, ModoCadastro.CONSULTA))) {
				return false;
			}
		}

		return true;

	}

	public boolean isFocarPrimeiro() {
		// The flag lives in the request map under a key based on the class name, so it lasts only
		// for the current request. An absent flag reads as false.
		return NullUtil.booleanNotNull((Boolean)ViewUtil.getRequestMap().get(this.getClass().getName() + ".focarPrimeiro"));
	}

	public void setFocarPrimeiro(boolean focarPrimeiro) {
		ViewUtil.getRequestMap().put(this.getClass().getName() + ".focarPrimeiro", focarPrimeiro);
	}
	
	/**
	 * Indica que o primeiro componente de edição deve receber o foco.
	 */
	protected void focaPrimeiro() {
		// Focus is requested only when the data fields are editable in the current mode.
		setFocarPrimeiro(isDadosEnabled());
	}

	/**
	 * Retorna um objeto para navegação da lista ordenável.
	 * @return Retorna um objeto para navegação da lista ordenável.
	 */
	@Override
	public TabelaOrdenavelHelper<PojoTabela> getTabelaOrdenavel() {
		if (tabelaOrdenavel == null) {
			// The list is a snapshot taken when the helper is built. Changes to the collection
			// show up only after tabelaOrdenavel is set to null by aposAtualizacaoItens or
			// resetaAnexos.
			final List<PojoTabela> listaDados = new ArrayList<PojoTabela>(getItens());
			final String nomeView = getNomeView();
			// Values are read into locals here, so a missing facade fails now and not during
			// rendering.
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			AbstractTabelaOrdenavelHelper<PojoTabela> helper = new AbstractTabelaOrdenavelHelper<PojoTabela>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Não implementado...
				}

				@Override
				protected List<PojoTabela> getListaDados() {
					return listaDados;
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}
			};
			// Zero or a negative value keeps the table helper's own default page size.
			if (getDefaultMaximoLinhas() > 0) {
				helper.setDefaultMaximoLinhas(getDefaultMaximoLinhas());
			}
			tabelaOrdenavel = helper;
		}
		return tabelaOrdenavel;
	}

	/**
	 * Retorna o modo do cadastro. Se não foi informado é assumindo um modo do cadastro com base no estado do bean. 
	 * Se o cadastro está habilitado (tabela editável), então retorna INCLUSÃO. Se estiver desabilitado, então retorna CONSULTA.
	 * 
	 * @return retorna o modo do cadastro.
	 */
	public ModoCadastro getModo() {
		// The mode is derived on first use: INCLUSAO when the table is editable, otherwise
		// CONSULTA. Setting it to null makes the next read derive it again.
		if (modo == null) {
			modo = (isTabelaEditavel() ? ModoCadastro.INCLUSAO : ModoCadastro.CONSULTA);
		}
		return modo;
	}
	
	/**
	 * Altera o valor da propriedade modo.
	 * 
	 * @param modo o novo valor para a propriedade modo.
	 */
	public void setModo(ModoCadastro modo) {
		this.modo = modo;
	}		

	/**
	 * Retorna o pojo selecionado na tabela.
	 * 
	 * @return retorna o pojo selecionado na tabela.
	 */
	@Override
	public PojoTabela getPojoSelecionado() {
		return pojoSelecionado;
	}

	/**
	 * Altera o valor da propriedade pojoSelecionado.
	 * 
	 * @param pojoSelecionado o novo valor para a propriedade pojoSelecionado.
	 */
	@Override
	public void setPojoSelecionado(PojoTabela pojoSelecionado) {
		this.pojoSelecionado = pojoSelecionado;
	}

	/**
	 * Limpa a seleção acionando o método resetaAnexos.
	 */
	public void limpa() {
		resetaAnexos();
	}
	
	/** Retorna o objeto para acesso a propriedade da coleção.
	 * 
	 * @return Retorna o objeto para acesso a propriedade da coleção.
	 */
	private synchronized PropriedadeClasse<Object, Collection<PojoTabela>> getPropriedadeColecao() {
		if (propriedadeColecao == null) {
			// The accessor is cached for the parent's class. resetaAnexos clears it so the next
			// access resolves it again.
			propriedadeColecao = ClassUtil.getPropriedadeClasse((Class<Object>) getPaiColecao().getClass(), getNomePropriedadeColecao());
		}
		return propriedadeColecao;
	}
	
	/**
	 * Retorna o pai da coleção.
	 * 
	 * @return retorna o pai da coleção.
	 */
	private Object getPaiColecao() {
		// A property name starting with "bean." is resolved on this helper; any other name is
		// resolved on the form's pojo.
		return (getNomePropriedadeColecao().startsWith("bean.") ? (Object)this : (Object)getPojo());
	}
	
	
	/**
	 * Reseta o status de todos os elementos da tabela.
	 */
	protected void resetaAnexos() {
		// This returns to the initial state: a new input object, the upload discarded, and the
		// mode re-derived. The cached accessor and table snapshot are rebuilt on next use.
		novoPojoTabela();
		propriedadeColecao = null;
		tabelaOrdenavel = null;
		anexo = null;
		setModo(null);
		aposAtualizacaoItens();
	}

	/**
	 * Cria um novo objeto pojoTabela.
	 */
	protected void novoPojoTabela() {
		try {
			// A new instance of the same runtime class replaces the input object, so pojoTabela
			// must already be set. If instantiation fails, it is only logged and the previous
			// instance stays.
			setPojoTabela((PojoTabela)getPojoTabela().getClass().newInstance());
		} catch (InstantiationException e) {
			logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
		} catch (IllegalAccessException e) {
			logger.error("Erro ao criar uma nova instância do pojo da tabela.", e);
		}
	}

	/**
	 * Atualiza a propriedade pojoTabela com base no pojo selecionado na tabela.
	 */
	protected void copiaPojoSelecionado() {
		if (getPojoSelecionado() == null) {
			throw new InvalidParameterException("Nenhum elemento selecionado");
		}		
		// This edits a copy, so the selected item changes only when confirmar copies the values
		// back.
		setPojoTabela(ClassUtil.copiaObjeto(getPojoSelecionado()));
	}

	/**
	 * Atualiza a propriedade pojoTabela com base no pojo selecionado na tabela.
	 */
	protected void exibePojoSelecionado() {
		// This shares the same instance, so edits go directly into the selected item in the
		// collection.
		setPojoTabela(getPojoSelecionado());
	}
	
	/**
	 * Inclui o pojoTabela na coleção de itens.
	 */
	protected void incluiPojoTabela() {
		valida();
		// New items get an id lower than every id already in the collection, so ids stay unique
		// while unsaved. With ids 5, -1 and -3 the new id is -4; with no items, or only
		// non-negative ids, it is -1.
		long minId = 0;
		for (PojoTabela pj : getItens()) {
			if (pj.getId() != null && pj.getId() < minId) {
				minId = pj.getId();
			}
		}
		getPojoTabela().setId(minId -1);
		// The upload is copied into pojoTabela before it is added, so the stored item already
		// carries the bytes and file data.
		incluirAnexo();
		getItens().add(getPojoTabela());
	}
	
	/**
	 * Realiza a inclusão de um anexo.
	 */
	public void incluirAnexo() {
		if (getAnexo() != null) {
			try {
				getPojoTabela().setAnexo(getAnexo().getBytes());
				getPojoTabela().setTamanho((int) getAnexo().getSize());
				getPojoTabela().setNome(retornoNomeAnexo(getAnexo().getName()));
				getPojoTabela().setExtensao(retornaExtensao(getAnexo().getName()));
				getPojoTabela().setUsuario(getAcessoService().getUsuario());
			} catch (IOException e) {
				throw new IllegalStateException("Erro ao ler o arquivo anexo.", e);
			}
		}
	}
	
	/**
	 * Retorna o nome do anexo sem a extensão (pdf), doc, docx, xls, xlsx.
	 * @param nomeComExtensao.
	 * 
	 * @return nomeSemExtensao.
	 */
	protected String retornoNomeAnexo(String nomeComExtensao){
		String apenasNome = "";
		// Arquivo sem extensão: o nome é o próprio nome do arquivo.
		if (nomeComExtensao.lastIndexOf(".") < 0) {
			return nomeComExtensao;
		}
		// The name is cut just before the last dot: "relatorio.pdf" gives "relatorio" and
		// "a.b.pdf" gives "a.b".
		nomeComExtensao = nomeComExtensao.trim();
		String extensao = nomeComExtensao.trim().substring(nomeComExtensao.lastIndexOf("."), nomeComExtensao.length());
		if (nomeComExtensao != null) {
			int tamanho = nomeComExtensao.length() - extensao.length();
			apenasNome =  nomeComExtensao.substring(0, tamanho);
		}
		return apenasNome;  
	}
	
	/**
	 * Retorna apenas a extensão (pdf), doc, docx, xls, xlsx.
	 * @param nomeArquivo.
	 * 
	 * @return extensaoAnexo.
	 */
	protected String retornaExtensao(String nomeArquivo){
		// Arquivo sem extensão.
		if (nomeArquivo.lastIndexOf(".") < 0) {
			return "";
		}
		// The result keeps the dot: "relatorio.pdf" gives ".pdf". A name with no dot gives "".
		nomeArquivo = nomeArquivo.trim();
		return nomeArquivo.trim().substring(nomeArquivo.lastIndexOf("."), nomeArquivo.length());
	}

	/**
	 * Atualiza o pojo selecionado com base em pojoTabela.
	 */
	protected void atualizaPojoSelecionado() {
		if (getPojoSelecionado() == null) {
			throw new InvalidParameterException("Nenhum elemento selecionado");
		}		
		valida();
		// All properties of pojoTabela are copied onto the selected item, which is updated in
		// place in the collection.
		BeanUtils.copyProperties(getPojoTabela(), getPojoSelecionado());
	}	
	
	/**
	 * Remove o elemento selecionado da coleção.
	 */
	protected void excluiPojoSelecionado() {
		if (getPojoSelecionado() == null) {
			throw new InvalidParameterException("Nada selecionado para exclusão");
		}
		// Removal depends on the item's equals. If nothing is removed, it is only logged.
		if (!getItens().remove(getPojoSelecionado())) {
			logger.error("Não conseguiu remover o elemento da coleção");
		}
	}

	/**
	 * Método responsável pela validação do dados.
	 */
	protected void valida() {
		// Both checks run on every call. An uploaded file is required even when confirmar updates
		// an existing item.
		getValidationService().valida(getPojoTabela(), null);
		new ValidationDSL().naoNulo("Anexo",getAnexo()).valida();
	}
	
	/**
	 * Este método deve ser executado depois de alguma operação que altere a coleção de itens de anexos.
	 */
	protected void aposAtualizacaoItens() {
		tabelaOrdenavel = null;
	}
	
	/**
	 * Retorna a quantidade de anexos
	 * 
	 * @return a quantidade de anexos
	 */
	public Integer getQuantidadeItens(){
		// getItens never returns null, because it creates the collection when it is missing.
		if (getItens() != null && getItens().size() > 0 ){
			return getItens().size();
		}else{
			return 0;
		}
	}
	
	/**
	 * Método sem implementação.
	 */
	public void setQuantidadeItens(Integer quantidadeItens){}
	

	
	/* 
	 * Métodos para configurar dados.
	 */	

	/**
	 * Retorna o nome da propriedade que representa a coleção de dados na tabela.
	 * 
	 * @return retorna o nome da propriedade que representa a coleção de dados na tabela.
	 */
	public String getNomePropriedadeColecao() {
		if (nomePropriedadeColecao == null) {
			throw new ConfigurationException("Nome da propriedade da coleção não informado.");
		}
		return nomePropriedadeColecao;
	}

	/**
	 * Altera o valor da propriedade nomePropriedadeColecao.
	 * 
	 * @param nomePropriedadeColecao o novo valor para a propriedade nomePropriedadeColecao.
	 */
	public void setNomePropriedadeColecao(String nomePropriedadeColecao) {
		this.nomePropriedadeColecao = nomePropriedadeColecao;
	}

	/**
	 * Retorna o sufixo da view. Essa propriedade é requerida pelo helper da tabela ordenável.
	 * 
	 * @return retorna o sufixo da view. Essa propriedade é requerida pelo helper da tabela ordenável.
	 */
	public String getNomeView() {
		return nomeView;
	}

	/**
	 * Altera o valor da propriedade helper da tabela ordenável.
	 * 
	 * @param sufixoView o novo valor para a propriedade helper da tabela ordenável.
	 */
	public void setNomeView(String sufixoView) {
		this.nomeView = sufixoView;
	}

	/**
	 * Fachada para configurações da tabela.
	 * 
	 * @return retorna a fachada para configurações da tabela.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		if (fachadaConfiguracao == null) {
			throw new ConfigurationException("Fachada de configuração da tabela não informada.");
		}
		return fachadaConfiguracao;
	}

	/**
	 * Fachada para configurações da tabela.
	 * 
	 * @param fachadaConfiguracao fachada para configurações da tabela.
	 */
	public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}

	/**
	 * Retorna a classe concreta que implementa a coleção.
	 * 
	 * @return classe concreta que implementa a coleção.
	 */
	public Class<?> getClasseColecao() {
		if (classeColecao == null) {
			// ArrayList is used when no collection class was configured.
			classeColecao = ArrayList.class;
		}
		return classeColecao;
	}

	/**
	 * Altera a classe concreta da coleção.
	 * 
	 * @param classeColecao classe concreta da coleção.
	 */
	public void setClasseColecao(Class<?> classeColecao) {
		this.classeColecao = classeColecao;
	}	

	/**
	 * Retorna o pojo utilizado como ponto de entrada para alteração da tabela.
	 * 
	 * @return o pojo utilizado como ponto de entrada para alteração da tabela.
	 */
	public PojoTabela getPojoTabela() {
		if (pojoTabela == null) {
			throw new ConfigurationException("Pojo da tabela não informado.");
		}
		return pojoTabela;
	}

	/**
	 * Altera o pojo utilizado como ponto de entrada para alteração da tabela.
	 * 
	 * @param pojoTabela o valor para o pojo utilizado como ponto de entrada para alteração da tabela.
	 */
	public void setPojoTabela(PojoTabela pojoTabela) {
		this.pojoTabela = pojoTabela;
	}

	/**
	 * Retorna o serviço de mensagens.
	 * 
	 * @return retorna o serviço de mensagens.
	 */
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	/**
	 * Altera o valor da propriedade serviço de mensagens.
	 * 
	 * @param messageService o novo valor para a propriedade serviço de mensagens.
	 */
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	/**
	 * Retorna o serviço de acesso.
	 * 
	 * @return retorna o serviço de acesso.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * Altera o valor da propriedade serviço de acesso.
	 * 
	 * @param acessoService o novo valor para a propriedade serviço de acesso.
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * Retorna o serviço de validação dos dados da tabela.
	 * 
	 * @return retorna o serviço de validação dos dados da tabela.
	 */
	public ValidationService<PojoTabela> getValidationService() {
		if (validationService == null) {
			throw new ConfigurationException("Serviço de validação não informado.");
		}
		return validationService;
	}

	/**
	 * Altera o valor da propriedade serviço de validação dos dados da tabela.
	 * 
	 * @param validationService o novo valor para a propriedade serviço de validação dos dados da tabela.
	 */
	public void setValidationService(ValidationService<PojoTabela> validationService) {
		this.validationService = validationService;
	}

	/**
	 * Número de linhas por página padrão. Esse valor é definido pelo valor padrão da tabela ordenável.
	 * 
	 * @return número de linhas por página padrão.
	 */
	public int getDefaultMaximoLinhas() {
		return defaultMaximoLinhas;
	}

	/**
	 * Número de linhas por página padrão. Esse valor é definido pelo valor padrão da tabela ordenável.
	 * 
	 * @param defaultMaximoLinhas número de linhas por página padrão.
	 */
	public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
		this.defaultMaximoLinhas = defaultMaximoLinhas;
	}

	/**
	 * Retorna o arquivo anexo a ser incluído.
	 * @return Retorna o anexo.
	 */
	public UploadedFile getAnexo() {
		return anexo;
	}

	/**
	 * Altera o anexo.
	 * @param anexo um objeto UploadedFile. Anexo a ser incluído.
	 * 
	 */
	public void setAnexo(UploadedFile anexo) {
		this.anexo = anexo;
	}
}
