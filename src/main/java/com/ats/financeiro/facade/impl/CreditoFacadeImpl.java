/*
 * Facade over a person's credits. It resolves the person from a code through the person BO, then
 * asks the credit BO for the available total, the available credits, their origins or the
 * settlements that consume them, and it validates a manual selection of credit amounts. A flag in
 * the global billing parameters, together with the access service, decides which branch the credit
 * listing covers. Each collaborator is injected by a setter, and each getter throws
 * ConfigurationException while its field is null.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.model.bo.CreditoBO;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.LiquidacaoCredito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.DescricaoObjeto;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

public class CreditoFacadeImpl implements CreditoFacade
{
   private static final Logger logger = Logger.getLogger(CreditoFacadeImpl.class);

   private BO<Pessoa> pessoaBO;
   private CreditoBO<Credito> creditoBO;
   private ParametroGeralFatura parametroGeralFatura;
   private AcessoService<Permissao> acessoService;
   
   @Override
   public Double totalDisponivelPessoa(Filial filial, String codigo)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em totalDisponivelPessoa(").append(codigo).append(")").toString());
      }
      Pessoa pessoa = getPessoaBO().lookupPorChave(codigo);
      if (pessoa == null)
      {
         if (logger.isDebugEnabled())
         {
            logger.debug("Pessoa não encontrada.");
         }
         // An unknown code gives null rather than zero, so the caller can tell a missing person
         // apart from a person with no credit.
         return null;
      }
      // This uses the branch passed in, not the global billing flag that listaCreditosDisponiveis
      // reads; the primitive result is boxed to Double on return.
      double valor = getCreditoBO().valorDisponivel(filial, pessoa);
      return valor;
   }

   @Override
   public Collection<ChaveValor<Credito,Double>> creditosDisponiveisPessoa(String codigo)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em creditosDisponiveisPessoa(").append(codigo).append(")").toString());
      }
      // For an unknown code listaCreditosDisponiveis returns null, so disponiveis may be null here
      // as well as empty; in both cases an empty list comes back.
      Collection<Credito> disponiveis = listaCreditosDisponiveis(codigo);
      Collection<ChaveValor<Credito,Double>> retorno = new ArrayList<ChaveValor<Credito,Double>>();
      if (!NullUtil.isEmpty(disponiveis))
      {
         for (Credito cred : disponiveis)
         {
            // Each credit is paired with a null amount, so only the credit side of each pair is
            // filled in here.
            retorno.add(new ChaveValorImpl<Credito,Double>(cred,null));
         }
         return retorno;
      }
      return retorno;
   }
   
   @Override
   public Map<Credito,DescricaoObjeto<?>> origensCreditosPessoa(String codigo)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em origensCreditosPessoa(").append(codigo).append(")").toString());
      }
      Collection<Credito> disponiveis = listaCreditosDisponiveis(codigo);
      Map<Credito,DescricaoObjeto<?>> mapa = new HashMap<Credito,DescricaoObjeto<?>>();
      if (!NullUtil.isEmpty(disponiveis))
      {
         for (Credito cred : disponiveis)
         {
            // descreveOrigem is called once per available credit. The HashMap keys on Credito's
            // equals and hashCode, so credits that compare equal would share one entry.
            DescricaoObjeto<?> descr = getCreditoBO().descreveOrigem(cred);
            mapa.put(cred, descr);
         }
         return mapa;
      }
      return mapa;
   }

   /**
    * Returns null, not an empty collection, when the code matches no person, and callers have to
    * handle both results.
    */
   private Collection<Credito> listaCreditosDisponiveis(String codigo)
   {
      Pessoa pessoa = buscaPessoa(codigo);
      if (pessoa == null) return null;
      Collection<Credito> disponiveis = new ArrayList<Credito>();
      // When the global flag is set, the BO gets null in place of a branch; otherwise it gets the
      // branch of the current access. The empty list created above is replaced in either case.
      if (NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais()))
      {
         disponiveis = getCreditoBO().buscaCreditosDisponiveis(null, pessoa);
      }
      else
      {
         disponiveis = getCreditoBO().buscaCreditosDisponiveis(getAcessoService().getFilial(), pessoa);
      }
      return disponiveis;
   }

   private Pessoa buscaPessoa(String codigo)
   {
      Pessoa pessoa = getPessoaBO().lookupPorChave(codigo);
      if ((pessoa == null) && logger.isDebugEnabled())
      {
         logger.debug("Pessoa não encontrada.");
      }
      return pessoa;
   }
   
   @Override
   public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigo, double valor)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em montaLiquidacoesCredito(").append(codigo).append(", ").append(valor).append(")").toString());
      }
      // pessoa is null for an unknown code and is still passed on, so geraLiquidacoes decides what
      // a missing person means.
      Pessoa pessoa = buscaPessoa(codigo);
      return getCreditoBO().geraLiquidacoes(pessoa, valor);
   }

   @Override
   public Collection<LiquidacaoCredito> montaLiquidacoesCredito(String codigo, Collection<ChaveValor<Credito,Double>> valores)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em montaLiquidacoesCredito(").append(codigo).append(", ").append(valores).append(")").toString());
      }
      // Unlike the other overload, this passes the code to the BO unresolved, so no person lookup
      // happens in this facade.
      return getCreditoBO().montaLiquidacoesCredito(codigo, valores);
   }

   @Override
   public void valida(Filial filialRequerida, Collection<ChaveValor<Credito,Double>> selecao)
   {
      if (logger.isDebugEnabled())
      {
         logger.debug(new StringBuilder("Entrando em valida(").append(selecao).append(")").toString());
      }
      // Rules are added to one ValidationDSL and checked by the single valida() call at the end of
      // the method.
      ValidationDSL validation = new ValidationDSL();
      double totalSelecionado = 0.0;
      for (ChaveValor<Credito,Double> cv : selecao)
      {
         // Message label, for example "Crédito de código C1, de " followed by the credit date as
         // text; a pair with no credit is labelled just "Crédito".
         String descr = new StringBuilder("Crédito").append((cv.getChave() != null
               ? new StringBuilder(" de código ").append(cv.getChave().getCodigo()).append(", de ").append(DateUtil.dataParaString(cv.getChave().getDataCredito())).toString()
               : "")).toString();
         // Entries whose amount is zero after NullUtil.doubleNotNull are skipped entirely: they
         // get no checks and add nothing to the total.
         if (NullUtil.doubleNotNull(cv.getValor()).doubleValue() != 0.0)
         {
            validation.naoNulo(descr, cv.getChave())
                      .maiorQueZero(descr, "Valor selecionado", cv.getValor());
            if (cv.getChave() != null)
            {
               // The limit is valorCredito minus valorUtilizado; for a credit of 100.00 with 30.00
               // already used, 70.00 is passed as the available value.
               validation.menorIgualA(descr, "Valor selecionado", "valor disponível", cv.getValor(), cv.getChave().getValorCredito().doubleValue() - cv.getChave().getValorUtilizado().doubleValue(), 0.001, 2);
            }
            if (filialRequerida != null && cv.getChave() != null)
            {
               // When a branch is required, every selected credit must belong to it, compared by
               // id; a null filialRequerida lets credits of any branch through.
               validation.verdadeiro("Parâmetros globais configurado para não utilizar crédito de outra filial.", filialRequerida.getId().equals(cv.getChave().getFilial().getId()));
            }
            // Only amounts that reached the checks above are summed, so skipped zero entries never
            // count toward the total.
            totalSelecionado += cv.getValor();
         }
      }
      // An empty selection, or one where every amount is zero, leaves the total at 0.0 and fails
      // here even though no entry failed on its own.
      validation.maiorQueZero("Seleção manual de créditos", "Total selecionado", totalSelecionado);
      validation.valida();
   }

   @Override
   public boolean creditoRepetido(Credito pojo)
   {
      return getCreditoBO().creditoRepetido(pojo);
   }
   
   public CreditoBO<Credito> getCreditoBO()
   {
      if (creditoBO == null)
      {
         throw new ConfigurationException("BO de créditos não configurado.");
      }
      return creditoBO;
   }

   public void setCreditoBO(CreditoBO<Credito> creditoBO)
   {
      this.creditoBO = creditoBO;
   }

   public BO<Pessoa> getPessoaBO()
   {
      if (pessoaBO == null)
      {
         throw new ConfigurationException("BO de pessoa não configurado.");
      }
      return pessoaBO;
   }

   public void setPessoaBO(BO<Pessoa> pessoaBO)
   {
      this.pessoaBO = pessoaBO;
   }

   @Override
   public Credito buscaCredito(String codigo, Filial filial, Pessoa pessoa) 
   {
      return getCreditoBO().buscaCredito(codigo, filial, pessoa);
   }

    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura)
    {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    public ParametroGeralFatura getParametroGeralFatura()
    {
        if (parametroGeralFatura == null)
        {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return parametroGeralFatura;
    }
    
    public void setAcessoService(AcessoService<Permissao> acessoService)
    {
        this.acessoService = acessoService;
    }

    public AcessoService<Permissao> getAcessoService()
    {
        if (acessoService == null)
        {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }
    
}
