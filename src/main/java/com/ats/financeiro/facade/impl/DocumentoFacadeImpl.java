/*
 * Registration facade for financial documents. Lookups by code, by code and due date, by id, and
 * by person, document type and number, along with days overdue and the open amount, are all
 * delegated to the inherited BO cast to DocumentoBO. Some lookups wrap any Throwable in
 * FacadeException with translated messages, and one also prepares its result for display; the
 * others return the BO's result or exception unchanged. busca also initialises the cost-center and
 * cash-account apportionments of the document it finds.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.facade.DocumentoFacade;
import com.ats.financeiro.model.bo.DocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.FacadeException;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class DocumentoFacadeImpl<Pojo extends Documento> extends GenericCadastroFacade<Pojo> implements DocumentoFacade<Pojo>
{
  private static final Logger logger = Logger.getLogger(DocumentoFacadeImpl.class);
  
  protected ParametroContasReceber parametroContasReceber;
  protected JurosMultasService jurosMultaService;
  
  /**
   * based on codigo and dataVencimento
   * @param codigo
   * @param dataVencimento
   * @return Documento
   */
  @Override
  public Pojo buscaPeloCodigoVencimento(String codigo, Date dataVencimento)
  {
    return getDocumentoBO().buscaPeloCodigoVencimento(codigo, dataVencimento);
  }
  
   @Override
   public Pojo buscaPeloID(Pojo pojo)
   {
      logger.debug(new StringBuilder("Entrando em buscaPeloID(").append(pojo).append(")").toString());
      try
      {
         // Unlike busca, this goes straight to the BO, so the apportionment collections are not
         // initialised here.
         return getDocumentoBO().busca(pojo);
      }
      catch (Throwable e)
      {
         throw new FacadeException(getTranslator().toStringArray(e), e);
      }
   }
   
   @Override
   public Pojo buscaPeloID(Long id)
   {
      // The probe is a bare Documento carrying only the id. Because it goes through busca rather
      // than buscaPeloID(Pojo), the apportionments of the result are initialised too.
      Pojo pojo = (Pojo) new Documento();
      pojo.setId(id);
      return busca(pojo);
   }
   
   @Override
   public Pojo busca(Pojo pojo)
   {
      // The inherited busca runs first, and the null check covers a document that was not found.
      pojo = super.busca(pojo);
      if (pojo != null)
      {
        // The two collections are initialised by property name, so these strings must match the
        // property names on Documento.
        getDocumentoBO().inicializaPropriedade(pojo, "rateiosCentroCusto");
        getDocumentoBO().inicializaPropriedade(pojo, "rateiosContaCaixa");
      }
      return pojo;
   }
  
   @Override
   public Collection<Pojo> buscaTodos()
   {
      return getDocumentoBO().buscaTodos();
   }

   @Override
   public Pojo buscaPeloCodigo(Pojo pojo)
   {
      try
      {
         Pojo pj = getDocumentoBO().buscaPeloCodigo(pojo);
         return  preprocessaParaExibicao(pj);
      }
      catch (Throwable e)
      {
         throw new FacadeException(getTranslator().toStringArray(e), e);
      }
   }

   @Override
   public Integer getAtraso(Pojo pojo)
   {
     return getDocumentoBO().atrasoDocumento(pojo);
   }

   @Override
   public Double getValorEmAberto(Pojo pojo)
   {
     return getDocumentoBO().valorEmAberto(pojo);
   }
    
  /**
   * Casts the inherited BO, so a configured BO that is not a DocumentoBO fails at the first call
   * that uses it.
   */
  protected DocumentoBO<Pojo> getDocumentoBO()
  {
    return (DocumentoBO<Pojo>) getBo();
  }  
  
  public ParametroContasReceber getParametroContasReceber()
  {
    return parametroContasReceber;
  }

  public void setParametroContasReceber(ParametroContasReceber parametroContasReceber)
  {
    this.parametroContasReceber = parametroContasReceber;
  }

  public JurosMultasService getJurosMultaService()
  {
    return jurosMultaService;
  }

  public void setJurosMultaService(JurosMultasService jurosMultaService)
  {
    this.jurosMultaService = jurosMultaService;
  }

  @Override
  public Pojo buscaPeloCodigo(String codPessoa, String codTipoDocumento, String numeroDocumento)
  {
     try
     {
        return getDocumentoBO().buscaPeloCodigo(codPessoa, codTipoDocumento, numeroDocumento);
     }
     catch (Throwable e)
     {
        // This overload builds the FacadeException from toListaMensagens, while the other wrappers
        // in this class use toStringArray.
        throw new FacadeException(getTranslator().toListaMensagens(e), e);
     }
  }
  
}
