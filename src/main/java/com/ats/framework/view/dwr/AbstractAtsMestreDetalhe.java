package com.ats.framework.view.dwr;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.component.util.Identifiable;
import com.ats.framework.faces.renderkit.html.TabelaEngine;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ObjectUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Implementação referencial para alterações em um grid mestre-detalhe.
 *
 * @param <Pojo>
 */
public abstract class AbstractAtsMestreDetalhe<Pojo extends Identifiable> {

    private static final Logger logger = Logger.getLogger(AbstractAtsMestreDetalhe.class);

    private Pojo pojo;

    private Map<String, Object> camposValores;

    /* mantém o controle de indexadores dos campos */
    private String camposDescendencia;

    private String camposSomenteLeitura;

    private String colecaoSerializada;

    private Collection<Pojo> colecao;

    private TabelaEngine engine;

    private String nomeInstanciaJavaScript;

    private String retorno;

    private Boolean conservaPojo;

    public String getRetorno() {
        return retorno;
    }

    public void setRetorno(final String retorno) {
        this.retorno = retorno;
    }

    /**
     * Processo de atualização de uma tabela específica
     *
     * @return
     */
    public Boolean atualizaTabela() {

        logger.debug("Entrando em atualizaTabela()");

        getColecao();

        populaObjeto();

        setRetorno(processaRetorno());

        setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));

        return true;
    }

    /**
     * Substitui o Pojo atual pelo elemento do grid com o mesmo id, caso exista, e preenche os campos com seus valores.
     * @return
     */
    public Boolean consultaPojo() {

        logger.debug("Entrando em consulta Pojo");

        final ArrayList<Pojo> temporario = new ArrayList<Pojo>(getColecao());

        final Map<String, Object> camposValores = new LinkedHashMap<String, Object>();

        boolean flag = false;

        for (int i = 0; i < temporario.size(); i++) {
            if (temporario.get(i).getId().equals(getPojo().getId())) {
                setPojo((Pojo) PersistentUtil.deproxy(temporario.get(i), Identifiable.class));
                flag = true;
                break;
            }
        }

        if (flag == true) {

            final String[] atributos = getListaDescendencias();

            for (int i = 0; i < atributos.length; i++) {

                final String[] partes = atributos[i].split("\\-");

                final String nomeInstanciaObjetoJavaScript = partes[0];

                // sem descendência explícita, o campo do pojo tem o mesmo nome do campo do formulário
                final String campoPojo = partes.length > 1 ? partes[1] : partes[0];

                camposValores.put(nomeInstanciaObjetoJavaScript,
                        ObjectUtil.recuperaValorDinamico(getPojo(), campoPojo));

                setCamposValores(camposValores);
            }

            return flag;
        }

        return false;
    }

    /**
     * Inclui objeto Pojo atual para a tabela especificada
     *
     * @return
     */
    public Boolean incluiPojo() {

        logger.debug("Entrando em incluir Pojo");

        populaObjeto();

        if (validaInclusaoMestreDetalhe()) {

            getPojo().setId(PersistentUtil.idTemporario(getColecao()));

            getColecao().add(getPojo());

            aposInclusao();

            setRetorno(processaRetorno());

            setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));

            return true;

        }

        return false;

    }

    /**
     * Altera objeto Pojo atual para a tabela especificada
     *
     * @return
     */
    public Boolean alteraPojo() {

        logger.debug("Entrando em alera Pojo");

        if (getConservaPojo()) {

            selecionaPojoCorrente();

        }

        populaObjeto();

        if (validaInclusaoMestreDetalhe()) {

            // busca o item existente
            final Pojo candidato = buscaElementoExistente();

            if (candidato != null) {

                alteraElemento(candidato);

                aposAlteracao();

                setRetorno(processaRetorno());

                setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));

                return true;

            }

        }

        return false;

    }

    protected void alteraElemento(final Pojo candidato) {
        ClassUtil.copiaPropriedadesExceto(getPojo(), candidato, "id", "version", "class");
    }

    public Boolean excluiPojo() {

        logger.debug("Entranda em excluiPojo");

        final Pojo candidato = buscaElementoExistente();

        if (candidato != null) {

            getColecao().remove(candidato);

            aposExclusao();

            setColecaoSerializada(StringSerializationUtils.objetoParaString(getColecao()));

            setRetorno(processaRetorno());

            return true;

        }

        return false;
    }

    protected Pojo buscaElementoExistente() {

        Pojo candidato;

        for (final Iterator<Pojo> iterator = getColecao().iterator(); iterator.hasNext();) {
            candidato = iterator.next();
            if (candidato.getId().equals(getPojo().getId())) {
                return candidato;
            }
        }

        return null;

    }

    /**
     * Método que será sobrescrito, e poderá ser aproveitado para definição
     * preenchimento de campos dependentes.
     */
    protected void aposInclusao() {
    }

    protected void aposAlteracao() {
    }

    protected void aposExclusao() {
    }

    /**
     * Preenche automaticamente o objeto Pojo
     */
    public void populaObjeto() {

        final String[] descendencias = getListaDescendencias();

        final Collection<String> somenteLeitura = Arrays.asList(getCamposSomenteLeitura().split("\\,"));

        /*
         * Deve-se definir os indices de maneira coerente, igual ao que esta
         * setado no HTML
         */
        for (int i = 0; i < descendencias.length; i++) {

            final String[] partes = descendencias[i].split("\\-");

            final String campoForm = partes[0];
            String campoPojo = campoForm;

            if (partes.length > 1) {
                campoPojo = partes[1];
            }

            /* Se não estiver na área de campos somente leitura */
            if (!somenteLeitura.contains(campoForm)) {
                final Object novoValor = getCamposValores().get(campoForm);
                if (novoValor != null) {
                    montaObjeto(campoPojo, novoValor);
                }
            }

        }
    }

    protected String[] getListaDescendencias() {
        // substitui as quebras de linha, dá trim geral e vai separar os campos
        // que estão com vírgula
        final String[] descendencias = getCamposDescendencia().replace("\n", " ").trim().split("\\,");

        // neutralizar strings vazias
        final List<String> lista = new ArrayList<String>();
        for (int i = 0; i != descendencias.length; i++) {
            final String s = descendencias[i].trim();
            if (!s.isEmpty()) {
                lista.add(s);
            }
        }

        return lista.toArray(new String[lista.size()]);
    }

    /**
     * Monta o objeto para o atributo especificado.
     *
     * @param arvore Descendencia do Pojo.
     */
    public void montaObjeto(final String arvore, final Object valor) {
        ObjectUtil.atribuiValorDinamico(getPojo(), arvore, valor);

    }

    public Map<String, Object> getCamposValores() {
        return camposValores;
    }

    public void setCamposValores(final Map<String, Object> camposValores) {
        this.camposValores = camposValores;
    }

    public String getCamposDescendencia() {
        if (camposDescendencia == null) {
            throw new ConfigurationException(
                    new StringBuilder("Você não configurou os campos e suas respectivas descendencias").toString());
        }

        return camposDescendencia;

    }

    public void setCamposDescendencia(final String camposDescendencia) {
        this.camposDescendencia = camposDescendencia;
    }

    public String getCamposSomenteLeitura() {

        if (camposSomenteLeitura == null) {
            camposSomenteLeitura = "";
        }

        return camposSomenteLeitura;

    }

    public void setCamposSomenteLeitura(final String camposSomenteLeitura) {
        this.camposSomenteLeitura = camposSomenteLeitura;
    }

    public Pojo getPojo() {
        if (pojo == null) {
            throw new ConfigurationException(
                    new StringBuilder("Pojo não configurado em AbstractAtsMestreDetalhe::getPojo()").toString());
        }
        return pojo;
    }

    public void setPojo(final Pojo pojo) {
        this.pojo = pojo;
    }

    protected String getColecaoSerializada() {
        if (colecaoSerializada == null) {
            throw new ConfigurationException(new StringBuilder(
                    "Não foi possível receber a atribuição da coleção serializada").toString());
        }
        return colecaoSerializada;
    }

    protected void setColecaoSerializada(String colecaoSerializada) {
        if (colecaoSerializada != null) {
            colecaoSerializada = colecaoSerializada.replace(' ', '+');
            this.colecaoSerializada = colecaoSerializada;
        }
    }

    @SuppressWarnings("unchecked")
    protected Collection<Pojo> getColecao() {

        if (colecao == null) {
            setColecao((Collection<Pojo>) StringSerializationUtils.stringParaObjeto(getColecaoSerializada()));

            // id temporário inicial
            long tempId = -1 * colecao.size() - 2;

            for (final Pojo pj : colecao) {
                if ((pj.getId() != null) && ((Long) pj.getId() < tempId)) {
                    tempId = (Long) pj.getId() - colecao.size() - 2;
                }
            }

            for (final Pojo pj : colecao) {
                if (pj.getId() == null) {
                    pj.setId(tempId);
                }
                tempId++;
            }

        }
        return colecao;
    }

    protected void setColecao(Collection<Pojo> colecao) {
        this.colecao = colecao;
    }

    public TabelaEngine getEngine() {

        if (engine == null) {
            throw new ConfigurationException(
                    new StringBuilder("Você não configurou corretamente o engine da tabela em AbstractAtsMestreDetalhe#geEngine()").toString());
        }

        return engine;
    }

    public void setEngine(final TabelaEngine engine) {
        this.engine = engine;
    }

    public Boolean getConservaPojo() {
        if (conservaPojo == null) {
            conservaPojo = false;
        }
        return conservaPojo;
    }

    public void setConservaPojo(final Boolean conservaPojo) {
        this.conservaPojo = conservaPojo;
    }

    /**
     * Cada engine de tabela vai efetuar alterações específicas na view através
     * das propriedades setadas XML.
     */
    protected String processaRetorno() {

        getEngine().setNomeTabela(getNomeInstanciaJavaScript());

        if (getColecao().size() > 0) {
            getEngine().inicializaPopulator(new ArrayList<Pojo>(getColecao()), null);

        } else {
            // Se estiver vazio ainda assim vamos instanciar o populator, básico
            // nada mais.
            getEngine().inicializaPopulator(new ArrayList<Pojo>(getColecao()), getPojo().getClass());
        }

        // Aplica as configurações XML
        getEngine().aplicaXMLConfig();

        // Processa de acordo com o xml
        String resultado = getEngine().processaTabelContent();

        // Cortar apenas a parte que NÃO ficará no lado esquerdo da igualdade
        resultado = resultado.substring(resultado.indexOf('='), resultado.length());

        logger.debug(new StringBuilder("Retorno do resultado fornecido pela tabela : ").append(resultado).toString());

        return resultado;
    }

    /**
     * Seleciona o objeto de edição no grid comparando o id do objeto do grid
     * com o id do objeto da classe, com o intuito de assegurar uma única
     * referência do mesmo objeto, caso aconteça algo do tipo referenciar em uma
     * coleção ou mapa.
     */
    protected void selecionaPojoCorrente() {

        final Object id = getPojo().getId();

        if (id != null) {
            for (final Pojo pojo : getColecao()) {

                if ((pojo.getId() != null) && (pojo.getId().equals(id))) {
                    setPojo(pojo);
                }
            }
        }

    }

    public String getNomeInstanciaJavaScript() {
        return nomeInstanciaJavaScript;
    }

    public void setNomeInstanciaJavaScript(final String nomeInstanciaJavaScript) {
        this.nomeInstanciaJavaScript = nomeInstanciaJavaScript;
    }

    /**
     * Valida qualquer estado das informações do pojo atual.
     *
     * @return Booleano informando o resultado da validação
     */
    public abstract Boolean validaInclusaoMestreDetalhe();

    /**
     * Implementação eventual de processamento de informações do pojo
     *
     * @return
     */
    public abstract Boolean processaParaAtribuicao();

}
