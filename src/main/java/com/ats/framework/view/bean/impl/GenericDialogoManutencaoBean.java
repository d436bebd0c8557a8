package com.ats.framework.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.facade.ManutencaoIndicesFacade;
import com.ats.framework.model.dao.ReanexacaoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.acesso.AcessoCadastroService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.FacadeBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.UltimaOperacaoBean;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.framework.view.helper.AutoSaveSessionHelper;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.framework.view.helper.PermissaoManutencaoHelper;
import com.ats.framework.view.helper.TempDataHelper;
import com.ats.framework.view.helper.impl.DefaultPermissaoManutencaoHelper;
import com.ats.framework.view.helper.util.UltimaOperacaoManutencao;
import com.ats.framework.view.helper.util.ViewUtil;
import com.newrelic.api.agent.Trace;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * Implementa uma tela padrão para controle entre os modos de uso de um POJO,
 * permitindo sua consulta, sua alteração, sua exclusão e sua inclusão. Algumas
 * operações são delegadas para o Helper, que pode ser estendido de acordo.
 * 
 * @param <Pojo>
 *            Objeto de informação alvo da manipulação.
 * @param <Facade>
 *            Fachada que indica as operações para manipular as informações.
 * @param <Helper>
 *            Objeto que representa o View helper fortemente vinculado a esta
 *            classe.
 */
public class GenericDialogoManutencaoBean<Pojo extends Persistent, Facade extends CadastroFacade<Pojo>,
        Helper extends FormHelper<StandardDialogoManutencaoBean, Pojo>>
        extends AbstractDialogoManutencaoBean<Helper> implements StandardDialogoManutencaoBean<Pojo, Helper>,
        FacadeBean<Facade>, UltimaOperacaoBean {

    /**
     * Utilizado pelo container para serializar beans.
     */
    private static final long serialVersionUID = -8960945835605271881L;

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(GenericDialogoManutencaoBean.class);

    // -------------------------------------------------------------------------
    // Nomes/possíveis caminhos para este bean
    // -------------------------------------------------------------------------

    /** Destino de navegação para a pesquisa */
    protected static final String DESTINO_PESQUISA = "pesquisa.pesquisar";

    /** Destino de navegação para a inclusão */
    protected static final String DESTINO_INCLUSAO = "manutencao.incluir";

    // -------------------------------------------------------------------------
    // Campos e propriedades
    // -------------------------------------------------------------------------

    /** Indica que a consulta parametrizada já foi realizada */
    private Boolean inicializado;

    /**
     * Objeto principal a ser manipulado, a instância padrão.
     */
    private Pojo pojo;

    /**
     * Helper associado, que colabora nas integrações do bean com a página e
     * executa operações auxiliares.
     */
    private Helper helper;

    /**
     * Fachada que será utilizada por este bean, que executa as operações
     * envolvendo o Pojo associado.
     */
    private Facade facade;

    /**
     * Acesso às informações de autorização.
     */
    private AcessoCadastroService<PermissaoAcessoCadastro> acessoService;

    /**
     * Serviço de parâmetros da Request HTTP.
     */
    private HttpParameterService parameterService;

    /**
     * Nome da página associada a este bean/view para verificação de acesso.
     */
    private String nomeView;

    /**
     * Helper de AutoSave
     */
    private AutoSaveSessionHelper autoSaveSessionHelper;

    private TempDataHelper tempDataHelper;

    private ManutencaoIndicesFacade manutencaoIndicesFacade;

    /**
     * Torna legíveis, na sessão de cada requisição, as associações do registro mantido no escopo da view.
     */
    private ReanexacaoDAO reanexacaoDAO;

    /**
     * Recursos da view.
     */
    private Map<String, Object> resource;

    /**
     * Última operação de alteração de cadastro.
     */
    private UltimaOperacaoManutencao ultimaOperacao;

    /**
     * {@inheritDoc}
     */
    @Override
    public String getModo() {
        confereInicializacao();
        return super.getModo();
    } // getModo()

    /**
     * Executa conferência de validade do modo
     * {@inheritDoc}
     */
    @Override
    public void setModo(String valor) {

        if (valor != null) {

            if ("alteracao".equals(valor)) {

                if (!modoValido(valor)) {

                    logger.warn(new StringBuilder("N\u00e3o foi poss\u00edvel entrar em modo ")
                            .append(valor).append(". Ser\u00e1 tentado o modo ")
                            .append("consulta").toString());

                    valor = "consulta";
                }
            }
        }

        super.setModo(valor);

    } // setModo()

    /**
     * Acessa o último código.
     * {@inheritDoc}
     */
    @Override
    public Long getUltimoId() {

        if (NullUtil.longNotNull(getPojo().getId()) > 0) {

            return getPojo().getId();
        }

        if (getUltimaOperacao() != null) {

            if (NullUtil.longNotNull(getUltimaOperacao().getId()) > 0L) {

                return getUltimaOperacao().getId();
            }
        }

        return null;

    } // GET

    /**
     * Acessa o último POJO utilizado.
     * 
     * @return O último POJO utilizado.
     */
    public Pojo getUltimoPojo() {

        if (NullUtil.longNotNull(getPojo().getId()) > 0) {

            return getPojo();
        }

        if (getUltimaOperacao() != null) {

            if (NullUtil.longNotNull(getUltimaOperacao().getId()) > 0L) {

                return (Pojo) getUltimaOperacao().getPojo();
            }
        }

        return null;

    } // GET

    /**
     * Verifica se a consulta parametrizada inicial já foi realizada.
     * 
     * @return Se a consulta já foi realizada.
     */
    public Boolean getInicializado() {
        return inicializado;
    }

    /**
     * Define se a consulta parametrizada inicial já foi realizada.
     * 
     * @param consultaPendente
     *            Se a consulta já foi realizada.
     */
    public void setInicializado(final Boolean consultaPendente) {
        this.inicializado = consultaPendente;
    }

    /**
     * Acessa os dados da última operação deste Bean.
     * 
     * @return Dados da última operação.
     */
    public UltimaOperacaoManutencao getUltimaOperacao() {
        return ultimaOperacao;
    } // GET

    /**
     * Define os dados da última operação deste Bean.
     * 
     * @param ultimaOperacao1
     *            Dados da última operação.
     */
    public void setUltimaOperacao(final UltimaOperacaoManutencao ultimaOperacao1) {
        this.ultimaOperacao = ultimaOperacao1;
    }

    /**
     * Indica se o usuário está autorizado a acessar/visualizar/ver esta página.
     * Pode ser consultado pelo Facelets para ocultar links ou mostrar
     * mensagens. Este método não autoriza a operação.
     * {@inheritDoc}
     */
    @Override
    public Boolean getAutorizado() {

        logger.debug("Entrando em getAutorizado()");

        PermissaoAcessoCadastro permissao = getPermissao();

        if (permissao == null) {
            return false;
        }

        // Se não pode nada, não acessa
        if (!NullUtil.booleanNotNull(permissao.getPodeConsultar())
                && !NullUtil.booleanNotNull(permissao.getPodeAlterar())
                && !NullUtil.booleanNotNull(permissao.getPodeIncluir())
                && !NullUtil.booleanNotNull(permissao.getPodeExcluir())) {

            return false;
        }

        // Se o modo definido for inválido para a permissão, não acessa.
        if (!modoValido(getModo())) {

            return false;
        }

        return true;

    } // getAutorizado()

    /**
     * Executa a inclusão. Este método deve ser chamado após a confirmação do
     * cadastramento.
     */
    @Trace
    @Override
    public String executarInclusao() {

        logger.info("Entrando em executarInclusao()");

        getHelper().processaParaGravacao();

        getFacade().inclui(getPojo());

        registraOperacao();

        notificaAutoSave();

        limpa();

        return navegaPara(DESTINO_CONFIRMACAO_INCLUSAO);

    } // executarInclusao()

    /**
     * Prepara a alteração.
     */
    @Override
    public void prepararAlteracao() {

        logger.info("Entrando em prepararAlteracao()");

    } // prepararAlteracao()

    /**
     * Executa a alteração.
     */
    @Trace
    @Override
    public String executarAlteracao() {

        logger.info("Entrando em executarAlteracao()");

        getHelper().processaParaGravacao();

        getFacade().altera(getPojo());

        registraOperacao();

        notificaAutoSave();

        return navegaPara(DESTINO_CONFIRMACAO_ALTERACAO);

    } // executarAlteração

    /**
     * Executa a exclusão.
     */
    @Trace
    @Override
    public String executarExclusao() {

        logger.info("Entrando em executarExclusao()");

        getHelper().processaParaGravacao();

        Pojo pj = getPojo();

        getFacade().exclui(pj);

        registraOperacao();

        notificaAutoSave();

        aguardaSairDoIndice(pj);

        return navegaPara(DESTINO_PESQUISA);

    } // executarExclusao()

    /**
     * Cancela a operação e retorna para a pesquisa.
     */
    @Trace
    @Override
    public String executarCancelamento() {

        logger.info("Entrando em executarCancelamento()");

        notificaAutoSave();

        return navegaPara(DESTINO_PESQUISA);

    } // executarCancelamento()

    // -------------------------------------------------------------------------
    // Métodos básicos da sessão
    // -------------------------------------------------------------------------

    /**
     * Executa a consulta automaticamente, com base no valor da chave enviado,
     * se ainda não houve consulta.
     */
    protected synchronized void confereInicializacao() {

        logger.debug("Entrando em confereInicializacao()");

        reanexaNaRequisicao();

        // Se foi pedido o reset do diálogo, o estado interno é descartado
        // mesmo que já estivesse inicializado.
        if (Boolean.parseBoolean(String.valueOf(leAtributo("resetarDialogo")))) {

            escreveAtributo("resetarDialogo", false);

            resetaEstadoInterno();
        }

        if (NullUtil.booleanNotNull(getInicializado())) {
            return;
        }

        setInicializado(true);

        String carregaPreparado = (String) leAtributo("carregaPreparado");

        if (!NullUtil.isEmpty(carregaPreparado)) {

            // Força modo de inclusão para que o JSF preencha a chave
            // corretamente.
            setModo("inclusao");
            limpa();

            // Neste caso, o modo executado depende da chave do
            // objeto.

            Pojo preparado = (Pojo) getTempDataHelper().get(getPojo().getClass(),
                    Long.parseLong(carregaPreparado));

            if (preparado == null) {

                logger.error("N\u00e3o foi encontrado o conte\u00fado inicial a ser exibido.");

            } else {

                if (NullUtil.longNotNull(preparado.getId()) > 0) {

                    setModo("alteracao");
                }

                setPojo(preparado);

            }

        }

        // Só continua se possuir outros parâmetros.
        else if (existemParametrosInicializacao()) {

            // A ação informada define o modo inicial. O método setModo
            // é sobrescrito para confirmar se o modo é possível ou não.
            String acao = (String) leAtributo("acaoManutencao");

            if (acao == null) {

                logger.warn("A\u00e7\u00e3o n\u00e3o informada.");
            }

            String modo = DialogoManutencaoUtil.acaoParaModo(acao);

            setModo(modo);

            String chave = (String) leAtributo("idSelecionado");

            if ("inclusao".equals(modo)) {

                limpa();

            } else {

                // Leitura inicial, já que tem chave e é
                // diferente de inclusão.
                consulta(chave);
            }

        }

        // Sincroniza a interface
        getHelper().processaParaExibicao();

    } // confereInicializacao()

    /**
     * Na primeira leitura do bean em cada requisição, as associações preguiçosas do registro, carregado
     * na requisição que abriu o diálogo e mantido no escopo da view, passam à sessão do Hibernate desta
     * requisição: assim são lidas pelas regras, helpers e componentes durante todo o diálogo.
     */
    private void reanexaNaRequisicao() {

        FacesContext contexto = FacesContext.getCurrentInstance();

        if (pojo == null || reanexacaoDAO == null || contexto == null) {
            return;
        }

        Map<String, Object> requisicao = contexto.getExternalContext().getRequestMap();
        String chave = "reanexado." + System.identityHashCode(this);

        if (requisicao.put(chave, Boolean.TRUE) == null) {

            reanexacaoDAO.reanexa(pojo);
        }

    } // reanexaNaRequisicao()

    /**
     * Aguarda que o objeto seja retirado do índice antes de exibir a nova
     * consulta.
     * 
     * @param pj
     *            Objeto que foi processado.
     */
    private void aguardaSairDoIndice(final Pojo pj) {

        try {

            getManutencaoIndicesFacade().aguardaSairDoIndice(pj, TimeUnit.SECONDS.toMillis(5));

        } catch (Exception e) {

            logger.warn("Falhou em remover o objeto do \u00edndice.", e);
        }

    } // aguardaSairDoIndice()

    /**
     * Descarta o estado interno para forçar a atualização dos dados na tela.
     */
    protected void resetaEstadoInterno() {

        setRetornarTela(false);
        setInicializado(false);

        if (pojo != null) {
            setPojo(getFacade().limpa(pojo));
        }

    } // resetaEstadoInterno()

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean getRetornarTela() {

        // Garante que a consulta parametrizada foi carregada antes da
        // exibição inicial.

        confereInicializacao();

        return super.getRetornarTela();

    } // getRetornarTela()

    /**
     * Define se a tela deve ser exibida.
     * {@inheritDoc}
     */
    @Override
    public void setRetornarTela(final Boolean retornarTela) {

        super.setRetornarTela(retornarTela);

    } // setRetornarTela()

    /**
     * O conteúdo inicial a mostrar poderá ser alcançado nestes parâmetros.
     * 
     * @return Se existem parâmetros de inicialização.
     */
    protected boolean existemParametrosInicializacao() {

        if (NullUtil.isEmpty((String) leAtributo("idSelecionado"))
                && NullUtil.isEmpty((String) leAtributo("acaoManutencao"))) {

            return false;
        }

        return true;
    }

    /**
     * Acessa a permissão de acesso para esta View.
     * 
     * @return permissão
     */
    @Trace
    protected PermissaoAcessoCadastro getPermissao() {
        return getAcessoService().permissaoView(getNomeView());
    }

    /**
     * Executa a consulta, independentemente do modo. Método auxiliar para
     * código redundante.
     * 
     * @param chave
     *            Chave de acesso da entidade.
     */
    protected void consulta(final String chave) {

        logger.debug(new StringBuilder("Entrando em consulta(").append(chave).append(")").toString());

        limpa();

        decodificaChave(chave);

        consulta();
    }

    /**
     * Executa a consulta e a apresentação do POJO principal. Método genérico.
     * Pode ser reescrito nas classes filhas para alterar o comportamento ou
     * consultar outros objetos ou coleções de objetos.
     */
    protected void consulta() {

        logger.debug("Entrando em consulta()");

        Pojo pojo = getPojo();

        pojo = getFacade().busca(pojo);

        if (pojo == null) {

            throw new ValidationException("Registro n\u00e3o encontrado.");

        }

        setPojo(pojo);

    } // consulta()

    // -------------------------------------------------------------------------
    // Métodos acessíveis para o JSF
    // -------------------------------------------------------------------------

    /**
     * Retorna para a tela de pesquisa.
     * 
     * @return pesquisa
     */
    @Override
    public String pesquisar() {
        return DESTINO_PESQUISA;
    } // pesquisar()

    /**
     * Executa nova inserção na tela de manutenção.
     * 
     * @return manutenção
     */
    @Override
    public String incluir() {
        return DESTINO_INCLUSAO;
    } // incluir()

    /**
     * Realiza a limpeza das informações.
     */
    protected void limpa() {

        logger.debug("Entrando em limpa()");

        Pojo pojo = getPojo();

        pojo = getFacade().limpa(pojo);

        pojo = getFacade().preencheDefaults(pojo);

        setPojo(pojo);

        Helper helper = getHelper();

        if (helper instanceof LimpavelHelper) {

            ((LimpavelHelper) helper).limpa();
        }

        helper.processaParaExibicao();

    } // limpa()

    /**
     * Decodifica o parâmetro de chave e o informa ao Pojo.
     * 
     * @param chave
     *            chave a decodificar.
     */
    protected void decodificaChave(final String chave) {

        if (!NullUtil.isEmpty(chave)) {

            getPojo().setId(Long.valueOf(Long.parseLong(chave)));
        }

    } // decodificaChave()

    /**
     * Verifica se o modo é válido para a permissão atual do usuário.
     * 
     * @param modo
     *            Modo a verificar.
     * @return Se o modo é válido.
     */
    protected boolean modoValido(final String modo) {

        logger.debug(new StringBuilder("Entrando em modoValido(").append(modo).append(")").toString());

        if ("consulta".equals(modo)) {

            if (!NullUtil.booleanNotNull(getPermissao().getPodeConsultar())) {

                return false;
            }

            if (!getAcessoHelper().getPodeConsultar()) {

                return false;
            }

            return true;
        }

        if ("inclusao".equals(modo)) {

            if (!NullUtil.booleanNotNull(getPermissao().getPodeIncluir())) {

                return false;
            }

            if (!getAcessoHelper().getPodeIncluir()) {

                return false;

            }

            return true;

        }

        if ("alteracao".equals(modo)) {

            if (!NullUtil.booleanNotNull(getPermissao().getPodeAlterar())) {

                return false;
            }

            if (!getAcessoHelper().getPodeAlterar()) {

                return false;

            }

            return true;

        }

        logger.error(new StringBuilder("Modo desconhecido: ").append(modo).toString());

        return false;

    } // modoValido()

    /**
     * Lê um atributo da request; se não existir, usa o parâmetro de mesmo nome.
     * 
     * @param chave
     *            Chave do atributo a acessar.
     * @return Atributo armazenado.
     */
    protected Object leAtributo(final String chave) {

        HttpServletRequest request;
        Object attr;

        request = (HttpServletRequest) FacesContext.getCurrentInstance()
                .getExternalContext().getRequest();

        attr = request.getAttribute(chave);

        if (attr == null) {

            attr = request.getParameter(chave);
        }

        return attr;

    }

    /**
     * Escreve um atributo na request.
     * 
     * @param chave
     *            Chave do atributo a definir.
     * @param valor
     *            Valor a definir.
     */
    protected void escreveAtributo(final String chave, final Object valor) {

        HttpServletRequest request;

        request = (HttpServletRequest) FacesContext.getCurrentInstance()
                .getExternalContext().getRequest();

        request.setAttribute(chave, valor);

    } // escreveAtributo()

    /**
     * Registra os dados da última operação executada por este bean.
     */
    @Override
    public void registraOperacao() {

        UltimaOperacaoManutencao ultima;

        ultima = new UltimaOperacaoManutencao();

        ultima.setId(getPojo().getId());
        ultima.setModo(getModo());
        ultima.setPojo(getPojo());
        ultima.setExtra(new HashMap<>());

        setUltimaOperacao(ultima);

    } // registraOperacao()

    // -------------------------------------------------------------------------
    // Propriedades intermediárias
    // -------------------------------------------------------------------------

    /**
     * Uma alteração pode ser permitida dependendo da permissão de acesso.
     * 
     * @return Se o botão de alterar está habilitado.
     */
    @Override
    public Boolean getAlterarEnabled() {

        if (!NullUtil.booleanNotNull(getPermissao().getPodeAlterar())) {

            return false;
        }

        // Verificação executada pelo helper:

        if (!getPermissaoManutencaoHelper().getPodeAlterar()) {
            return false;
        }

        return super.getAlterarEnabled();

    } // getAlterarEnabled()

    /**
     * A confirmação pode ser permitida dependendo da permissão de inclusão ou
     * alteração.
     * 
     * @return Se o botão de confirmar está habilitado.
     */
    @Override
    public Boolean getConfirmarEnabled() {

        if (!NullUtil.booleanNotNull(getPermissao().getPodeIncluir())
                && !NullUtil.booleanNotNull(getPermissao().getPodeAlterar())) {
            return false;
        }

        // Verificação executada pelo helper:

        if (!getPermissaoManutencaoHelper().getPodeIncluir()
                && !getPermissaoManutencaoHelper().getPodeAlterar()) {
            return false;
        }

        return super.getConfirmarEnabled();

    } // getConfirmarEnabled()

    /**
     * Permite a ativação/desativação do botão de excluir de acordo com a
     * permissão.
     * 
     * @return Se o usuário pode excluir registros.
     */
    @Override
    public Boolean getExcluirEnabled() {

        if (!NullUtil.booleanNotNull(getPermissao().getPodeExcluir())) {

            return false;
        }

        if (!getPermissaoManutencaoHelper().getPodeExcluir()) {

            return false;
        }

        return super.getExcluirEnabled();

    } // getExcluirEnabled()

    /**
     * Indica se o usuário é gerente. Útil na definição das ações de menus ou
     * botões.
     * 
     * @return Se o usuário é gerente.
     */
    @Override
    public Boolean getUsuarioGerente() {

        return getAcessoService().getUsuarioGerente();

    } // getUsuarioGerente()

    /**
     * Executa a navegação, delegando ao helper quando este implementar
     * NavegacaoHelper.
     * 
     * @param destino
     *            Alvo da navegação dentro do Navigation Rule do Faces.
     * @return Destino da navegação.
     */
    private String navegaPara(final String destino) {

        Helper helper;

        helper = getHelper();

        if (helper instanceof NavegacaoHelper) {

            return ((NavegacaoHelper) helper).navegaPara(destino);

        }

        return destino;

    } // navegaPara()

    /**
     * Retorna o helper de permissão para manutenção. Se o Helper não
     * implementar a interface PermissaoManutencaoHelper, será devolvida a
     * instância padrão DefaultPermissaoManutencaoHelper.INSTANCE.
     * 
     * @return getHelper, se implementar a interface, ou a instância padrão.
     */
    private PermissaoManutencaoHelper getPermissaoManutencaoHelper() {

        Helper h;

        h = getHelper();

        if (h instanceof PermissaoManutencaoHelper) {
            return (PermissaoManutencaoHelper) h;
        }

        return DefaultPermissaoManutencaoHelper.INSTANCE;

    } // getPermissaoManutencaoHelper()

    /**
     * Na implementação padrão, não faz nada, porém pode ser reescrito em filhas
     * quando utilizar o helper do AutoSave.
     */
    protected void notificaAutoSave() {

    } // notificaAutoSave()

    /**
     * Acessa o AutoSaveSessionHelper.
     * 
     * @return o AutoSaveSessionHelper.
     */
    public AutoSaveSessionHelper getAutoSaveSessionHelper() {

        if (autoSaveSessionHelper == null) {

            autoSaveSessionHelper = ViewUtil.getAutoSaveSessionHelper();
        }

        return autoSaveSessionHelper;

    } // getAutoSaveSessionHelper()

    /**
     * Captura os recursos da view associada.
     * 
     * @return recursos
     */
    @Override
    public Map<String, Object> getResource() {

        if (resource == null) {

            resource = ViewUtil.getViewResource(getNomeView());
        }

        return resource;

    } // GET

    // -------------------------------------------------------------------------
    // Propriedades diretamente relacionadas com outros objetos
    // -------------------------------------------------------------------------

    /**
     * Acessa o Objeto principal a ser manipulado, a instância padrão.
     * {@inheritDoc}
     */
    @Override
    public Pojo getPojo() {

        if (pojo == null) {

            throw new ConfigurationException("Pojo n\u00e3o definido");
        }

        confereInicializacao();

        return pojo;

    } // GET

    /**
     * Define o POJO.
     * 
     * @param pojoNovo
     *            nova instância do pojo associado a este bean
     */
    @Override
    public void setPojo(final Pojo pojoNovo) {
        this.pojo = pojoNovo;
    }

    /**
     * Acessa o helper associado, vinculando-o a este bean.
     * {@inheritDoc}
     */
    @Override
    public Helper getHelper() {

        if (helper == null) {

            throw new ConfigurationException("Helper n\u00e3o definido");
        }

        confereInicializacao();

        helper.setBean(this);

        return helper;

    } // GET

    /**
     * Define o helper.
     * 
     * @param h
     *            helper
     */
    @Override
    public void setHelper(final Helper h) {
        this.helper = h;
    } // setHelper()

    /**
     * Fachada associada.
     * {@inheritDoc}
     */
    @Override
    public Facade getFacade() {

        if (facade == null) {

            throw new ConfigurationException("Facade n\u00e3o definido");

        }

        return facade;

    } // GET

    /**
     * Define a fachada.
     * 
     * @param facade1
     *            facade a definir.
     */
    public void setFacade(final Facade facade1) {
        this.facade = facade1;
    }

    /**
     * Acessa o serviço de controle de acesso.
     * 
     * @return o serviço.
     */
    public AcessoCadastroService<PermissaoAcessoCadastro> getAcessoService() {

        if (acessoService == null) {

            throw new ConfigurationException("AcessoService n\u00e3o definido");
        }

        return acessoService;

    } // GET

    /**
     * Define o serviço.
     * 
     * @param acessoService1
     *            definição do serviço.
     */
    public void setAcessoService(
            final AcessoCadastroService<PermissaoAcessoCadastro> acessoService1) {

        this.acessoService = acessoService1;

    } // SET

    /**
     * Captura o serviço de tratamento de parâmetros da request HTTP.
     * 
     * @return serviço de parâmetros.
     */
    public HttpParameterService getParameterService() {

        if (parameterService == null) {

            throw new ConfigurationException("ParameterService n\u00e3o configurado");
        }

        return parameterService;

    } // GET

    /**
     * Define o serviço de tratamento de parâmetros da Request HTTP.
     * 
     * @param parameterService1
     *            definição
     */
    public void setParameterService(
            final HttpParameterService parameterService1) {

        this.parameterService = parameterService1;

    } // SET

    /**
     * Nome da view associada a este Bean.
     * 
     * @return nome.
     */
    @Override
    public String getNomeView() {

        if (nomeView == null) {

            throw new ConfigurationException("Nome da view n\u00e3o definido");
        }

        return nomeView;

    } // GET

    /**
     * Define o nome da view.
     * 
     * @param nomeView1
     *            definição do nome
     */
    public void setNomeView(
            final String nomeView1) {

        this.nomeView = nomeView1;

    } // SET

    /**
     * Captura o gerenciador de dados temporários.
     * 
     * @return o gerenciador.
     */
    public TempDataHelper getTempDataHelper() {

        if (tempDataHelper == null) {

            throw new ConfigurationException("Helper de dados tempor\u00e1rios n\u00e3o informado.");
        }

        return tempDataHelper;
    }

    /**
     * Informa o gerenciador de dados temporários.
     * 
     * @param tempDataHelper1
     *            o gerenciador a definir
     */
    public void setTempDataHelper(TempDataHelper tempDataHelper1) {
        this.tempDataHelper = tempDataHelper1;
    }

    /**
     * Captura a fachada de operações de manutenção de índices.
     * 
     * @return A fachada.
     */
    public ManutencaoIndicesFacade getManutencaoIndicesFacade() {

        if (manutencaoIndicesFacade == null) {

            throw new ConfigurationException("Fachada de manuten\u00e7\u00e3o de \u00edndices n\u00e3o informada.");
        }

        return manutencaoIndicesFacade;
    }

    /**
     * Informa o DAO que torna legíveis as associações do registro em cada requisição.
     *
     * @param reanexacaoDAO1
     *            o DAO
     */
    public void setReanexacaoDAO(final ReanexacaoDAO reanexacaoDAO1) {
        this.reanexacaoDAO = reanexacaoDAO1;
    }

    /**
     * Informa a fachada de manutenção de índices.
     * 
     * @param manutencaoIndicesFacade1
     *            A fachada.
     */
    public void setManutencaoIndicesFacade(final ManutencaoIndicesFacade manutencaoIndicesFacade1) {
        this.manutencaoIndicesFacade = manutencaoIndicesFacade1;
    }
} // classe GenericDialogoManutencaoBean
