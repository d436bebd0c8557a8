package com.ats.efd.contribuicao.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.auxiliar.AbstractConteudoArquivoFiscal;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.efd.contribuicao.model.pojo.enumeration.CriterioEscrituracaoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the filter and the ordered record list for one file, plus a context map that stores at
 * most one object per class.
 */
public class ConteudoArquivoEFDContribuicao
        extends AbstractConteudoArquivoFiscal<ArquivoEFDContribuicaoFilter, AbstractRegistroEFDContribuicao>
{
    private static final long serialVersionUID = -6029474639084542947L;
    
    private Map<Class<?>, Object> contexto;
    
    /**
     * Cria um novo filtro com parâmetros padrões para esse tipo de arquivo.
     * 
     * @return O filtro com parâmetros padrões informado.
     */
    @Override
    protected ArquivoEFDContribuicaoFilter criaFiltro()
    {
        return new ArquivoEFDContribuicaoFilter();
    }
    
    public Map<Class<?>, Object> getContexto()
    {
        // Created lazily, so this never returns null; a null passed to setContexto is replaced by
        // a fresh empty map on next access.
        if (contexto == null)
        {
            contexto = new HashMap<>();
        }
        return contexto;
    }
    
    public void setContexto(Map<Class<?>, Object> contexto)
    {
        this.contexto = contexto;
    }
    
    public <T> T contexto(Class<T> classe)
    {
        // Returns null when nothing is stored for the class, and throws ClassCastException if the
        // stored value is not an instance of it.
        return classe.cast(getContexto().get(classe));
    }
    
    /**
     * Método utilizado para validar se a empresa possui uma escrituração consolidada:
     * lucro presumido, regime cumulativo e critério de escrituração consolidada.
     * 
     * @param config Parâmetros do SPED com o critério de escrituração.
     * @return Se a empresa está sobre regime de escrituração consolidada.
     */
    public boolean isEscrituracaoConsolidada(ParametroSpedLivrosFiscais config)
    {
        RegimeTributario regime = getFiltro().getMatriz().getRegimeTributario();
        IncidenciaTributariaPeriodoEFDContribuicao incidenciaTrib = getFiltro().getIncidenciaTributariaPeriodo();
        CriterioEscrituracaoEFDContribuicao criterioEscrituracao = config.getGeral()
                .getCriterioEscrituracaoEFDContribuicao();
                
        // A null regime, incidence or criterion counts as not consolidated. getMatriz() and
        // config.getGeral() are dereferenced without checks.
        if (regime != null
                && incidenciaTrib != null
                && criterioEscrituracao != null
                && regime == RegimeTributario.LUCRO_PRESUMIDO
                && incidenciaTrib.equals(IncidenciaTributariaPeriodoEFDContribuicao.REGIME_CUMULATIVO)
                && criterioEscrituracao.equals(CriterioEscrituracaoEFDContribuicao.COMPETENCIA_ESCRITURACAO_CONSOLIDADA))
        {
            return true;
        }
        
        return false;
    }
    
    /**
     * Insere uma lista de registro na posição correta, dentro da lista de registros
     * do arquivo.
     * 
     * @param registros Registros a serem inseridos.
     */
    public void insereRegistros(Collection<? extends AbstractRegistroEFDContribuicao> registros)
    {
        // Null or empty input leaves the list unchanged.
        if (NullUtil.isEmpty(registros))
        {
            return;
        }
        
        // The whole batch is placed by the type of its first element and keeps its given order, so
        // records passed together share one insertion point.
        int pos = posicaoInsercaoRegistro(registros.iterator().next().getTipo());
        
        getRegistros().addAll(pos, registros);
    }
    
    /**
     * Verifica a posição que o registro deve ficar na lista conforme a posição já
     * ordenada e o tipo de registro informado.
     * 
     * @param tipo Tipo do registro a ser inserido.
     * 
     * @return A posição de inserção do registro na lista.
     */
    private int posicaoInsercaoRegistro(TipoRegistroEFDContribuicao tipo)
    {
        // Assumes the list is already sorted by type. Returns the index of the first record whose
        // type is not lower than tipo, so new records go before existing ones of the same type.
        // For types A, B, C and tipo B the result is 1; if every type is lower, it returns the
        // list size and the batch is appended.
        int i = 0;
        for (AbstractRegistroEFDContribuicao reg : getRegistros())
        {
            if (tipo.compareTo(reg.getTipo()) <= 0)
            {
                return i;
            }
            
            i++;
        }
        
        return i;
    }
    
}
