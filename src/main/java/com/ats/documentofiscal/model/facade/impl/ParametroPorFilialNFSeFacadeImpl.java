/*
 * Configuration facade for per-Filial NFS-e parameters that keeps the next NFS-e number in step
 * with NumeroNotaService. On load, the counter of the configured series is read into
 * proximoNumeroNFSe. On save, the series is validated and the counter is written back. Generic
 * writes of proximoNumeroNFSe are ignored, so the counter changes only through salvaPojo.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.config.ParametroNFSeAux;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.ParameterMarcacaoConfiguracaoFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

public class ParametroPorFilialNFSeFacadeImpl extends ParameterMarcacaoConfiguracaoFacade<ParametroNFSeAux, Filial> {

   private static final long serialVersionUID = 7928582591078759416L;

   private AcessoService<Permissao> acessoService;
   private NumeroNotaService numeroNotaService;
   
   
   @Override
   protected void preenchePojo(ParametroNFSeAux pojo) {
      super.preenchePojo(pojo);
      
      String serie = pojo.getSerieNFSe();
      
      // With no series set, proximoNumeroNFSe keeps whatever the parent class filled in.
      if (!NullUtil.isEmpty(serie)) {
         pojo.setProximoNumeroNFSe(this.numeroNotaAtual(serie));
      }
   }
   
   @Override
   protected void salvaPojo(ParametroNFSeAux pojo) {
      // Rejects the save when utilizaNFSe is true and no series is given.
      new ValidationDSL().falso("O campo \"Série NFS-e\" é de preenchimento obrigatório.", NullUtil.booleanNotNull(pojo.getUtilizaNFSe()) && NullUtil.isEmpty(pojo.getSerieNFSe())).valida();
      
      // The stored series is read before super.salvaPojo overwrites it.
      String serieAnterior = ((ParametroNFSe) getServicoParametro()).getSerieNFSe(getFilial());
      
      // When the series has changed, the typed number is replaced by the new series' current
      // counter. For example, a new series at counter 40 gives proximoNumeroNFSe 40, so that
      // counter is written back unchanged. When there was no previous series, the typed number is
      // kept.
      if (!NullUtil.isEmpty(serieAnterior) && !serieAnterior.equals(pojo.getSerieNFSe())) {
         pojo.setProximoNumeroNFSe(this.numeroNotaAtual(pojo.getSerieNFSe()));
      }
      
      super.salvaPojo(pojo);
      
      // The counter is written after the parameters are saved, and only when a series is set
      // and proximoNumeroNFSe is non-null by this point.
      if (!NullUtil.isEmpty(pojo.getSerieNFSe()) && pojo.getProximoNumeroNFSe() != null) {
         this.getNumeroNotaService().alteraNumero(this.getFilial(), pojo.getSerieNFSe(), pojo.getProximoNumeroNFSe().toString());
      }
   }

   private int numeroNotaAtual(String serie) {
      String numeroAtual = getNumeroNotaService().numeroAtual(getFilial(), serie);
      // An empty counter reads as 0. A non-numeric counter makes Integer.parseInt throw
      // NumberFormatException.
      return NullUtil.isEmpty(numeroAtual) ? 0 : Integer.parseInt(numeroAtual);
   }

   /**
    * The Filial is taken from AcessoService, so it depends on the access context at the moment of
    * the call.
    */
   private Filial getFilial() {
      return getAcessoService().getFilial();
   }
   
   @Override
   protected void executaSet(String propriedade, Object valor) {
      // proximoNumeroNFSe is not stored as a parameter. It reaches NumeroNotaService only through
      // salvaPojo.
      if ("proximoNumeroNFSe".equals(propriedade)) {
         return;
      }
      
      super.executaSet(propriedade, valor);
   }
   
   public AcessoService<Permissao> getAcessoService() {
      if (acessoService == null) {
         throw new ConfigurationException("Serviço de controle de acesso não informado.");
      }
      
      return acessoService;
   }
   
   public void setAcessoService(AcessoService<Permissao> acessoServico) {
      this.acessoService = acessoServico;
   }

   public NumeroNotaService getNumeroNotaService() {
      if (numeroNotaService == null) {
         throw new ConfigurationException("Serviço de número de nota não informado.");
      }
      return numeroNotaService;
   }

   public void setNumeroNotaService(NumeroNotaService numeroNotaService) {
      this.numeroNotaService = numeroNotaService;
   }
}
