/*
 * Pages the in-memory list from getListaPojos for a table sub-form. The page size
 * (numeroRegistros, falling back to limiteRegistros, default 30) and the current page set a
 * half-open window [registroInicial, registroFinal), which each navigation method recomputes.
 * getListaPaginada then copies the rows inside that window. The total count and the last page are
 * derived from the list size on every read, so they follow inclusions and deletions without a
 * reset. Numbers are exposed to the view as strings and parsed back with Integer.parseInt, so a
 * non-numeric value throws NumberFormatException.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.PagedTableSubFormBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class PagedTableSubFormBeanImpl<Pojo extends Persistent, State extends Collection<Pojo>>
      extends TableSubFormBeanImpl<Pojo, State> implements PagedTableSubFormBean<Pojo, State> {
   private static final Logger logger = Logger.getLogger(PagedTableSubFormBeanImpl.class);

   private Integer paginaAtual;
   private Integer paginaMax;
   private Integer registroInicial;
   private Integer registroFinal;
   private Integer numeroRegistros;
   private Integer limiteRegistros;
   private Boolean anteriorEnable;
   private Boolean proximoEnable;
   private Integer totalRegistros;

   @Override
   public Collection<Pojo> getListaPaginada() {
      logger.debug("EXECUTANDO getListaPaginada():return Collection<Pojo>");
      // Builds a new list on each call, with the window end capped at the list size. For example,
      // 65 rows on page 3 with size 30 give indices 60 to 64. A start at or past the end gives an
      // empty list.
      Collection<Pojo> listaPaginada = new ArrayList<Pojo>();
      if (getListaPojos().size() > 0) {
         int imax;
         Object[] objs = getListaPojos().toArray();
         imax = getRegistroFinal();
         if (objs.length < imax) imax = objs.length;
         for (int i = getRegistroInicial(); i < imax; i++) {
            listaPaginada.add((Pojo) objs[i]);
         }
      }
      return listaPaginada;
   }

   @Override
   public void primeiraPagina() {
      logger.info("Entrando em primeiraPagina()");
      Integer registroInicial = 0;
      this.setPaginaAtual("1");
      this.setRegistroInicial(registroInicial);

      // The first page ends at one page size, clamped to the total, so 10 rows at size 30 give a
      // window of 0 to 10.
      Integer registroFinal = registroInicial + Integer.parseInt(this.getNumeroRegistros());
      if (registroFinal > Integer.parseInt(this.getTotalRegistros())) {
         registroFinal = Integer.parseInt(this.getTotalRegistros());
      }

      this.setRegistroFinal(registroFinal);
   }

   @Override
   public void paginaAnterior() {
      logger.info("Entrando em paginaAnterior()");
      Integer pagina = Integer.parseInt(this.getPaginaAtual());
      // Nothing changes on page 1. The end is not clamped here, and getListaPaginada caps it at
      // the list size.
      if (pagina > 1) {
         pagina--;
         this.setPaginaAtual(pagina.toString());

         // The start is (page - 1) * size, so page 2 at size 30 starts at index 30.
         Integer registroInicial = (Integer.parseInt(this.getPaginaAtual()) - 1) * Integer.parseInt(this.getNumeroRegistros());
         Integer registroFinal = registroInicial + Integer.parseInt(this.getNumeroRegistros());

         this.setRegistroInicial(registroInicial);
         this.setRegistroFinal(registroFinal);
      }
   }

   @Override
   public void paginaProxima() {
      logger.info("Entrando em paginaProxima()");
      Integer pagina = Integer.parseInt(this.getPaginaAtual());
      // Advances only while below the last page computed by getPaginaMax.
      if (pagina < Integer.parseInt(this.getPaginaMax())) {
         pagina++;
         this.setPaginaAtual(pagina.toString());

         Integer registroInicial = (Integer.parseInt(this.getPaginaAtual()) - 1) * Integer.parseInt(this.getNumeroRegistros());
         Integer registroFinal = registroInicial + Integer.parseInt(this.getNumeroRegistros());
         if (registroFinal > Integer.parseInt(this.getTotalRegistros())) {
            registroFinal = Integer.parseInt(this.getTotalRegistros());
         }

         this.setRegistroInicial(registroInicial);
         this.setRegistroFinal(registroFinal);
      }
   }

   @Override
   public void ultimaPagina() {
      logger.info("Entrando em ultimaPagina()");
      // With an empty list the last page is 1, and the window becomes 0 to 0.
      Integer pagina = Integer.parseInt(this.getPaginaMax());
      this.setPaginaAtual(pagina.toString());

      Integer registroInicial = (Integer.parseInt(this.getPaginaAtual()) - 1) * Integer.parseInt(this.getNumeroRegistros());
      Integer registroFinal = registroInicial + Integer.parseInt(this.getNumeroRegistros());
      if (registroFinal > Integer.parseInt(this.getTotalRegistros())) {
         registroFinal = Integer.parseInt(this.getTotalRegistros());
      }

      this.setRegistroInicial(registroInicial);
      this.setRegistroFinal(registroFinal);
   }

   @Override
   public void selecionaPaginaAtual() {
      logger.info("Entrando em selecionaPaginaAtual()");

      // Uses whatever page the view set, without checking it against getPaginaMax. A page past the
      // end puts the start beyond the list, which gives an empty page.
      Integer registroInicial = (Integer.parseInt(this.getPaginaAtual()) - 1) * Integer.parseInt(this.getNumeroRegistros());
      Integer registroFinal = registroInicial + Integer.parseInt(this.getNumeroRegistros());
      if (registroFinal > Integer.parseInt(this.getTotalRegistros())) {
         registroFinal = Integer.parseInt(this.getTotalRegistros());
      }

      this.setRegistroInicial(registroInicial);
      this.setRegistroFinal(registroFinal);
   }

   @Override
   public String getNumeroRegistros() {
      logger.info("Entrando em getNumeroRegistros()");
      // A zero or negative size falls back to the limit, so setNumeroRegistros("0") shows 30 rows
      // per page under the default limit.
      if (numeroRegistros == null || numeroRegistros <= 0) {
         numeroRegistros = Integer.parseInt(this.getLimiteRegistros());
      }
      return numeroRegistros.toString();
   }

   @Override
   public void setNumeroRegistros(String numeroRegistros) {
      logger.info("Entrando em setNumeroRegistros(String numeroRegistros)");
      // A blank value becomes one row per page.
      if (numeroRegistros == null || "".equals(numeroRegistros.trim())) numeroRegistros = "1";

      this.numeroRegistros = Integer.parseInt(numeroRegistros);
   }

   public Integer getPaginaAtualInt() {
      // Normalizes a missing or non-positive page to 1 and stores it.
      if (paginaAtual == null || paginaAtual <= 0) {
         paginaAtual = 1;
      }
      return paginaAtual;
   }

   @Override
   public String getPaginaAtual() {
      return this.getPaginaAtualInt().toString();
   }

   @Override
   public void setPaginaAtual(String paginaAtual) {
      if (paginaAtual == null || "".equals(paginaAtual.trim())) paginaAtual = "1";
      this.paginaAtual = Integer.parseInt(paginaAtual);
   }

   @Override
   public String getPaginaMax() {
      logger.info("Entrando em getPaginaMax()");
      Double valor = 0.0d;
      // The float cast makes the division fractional so that Math.ceil rounds up: 65 rows at 30
      // per page give ceil(2.17) = 3. An empty list gives 0, which is replaced by 1.
      valor = Math.ceil((float) Integer.parseInt(this.getTotalRegistros()) / Integer.parseInt(this.getNumeroRegistros()));
      if (valor != null && valor > 0) {
         paginaMax = valor.intValue();
      }
      else {
         paginaMax = 1;
      }
      return paginaMax.toString();
   }

   @Override
   public void setPaginaMax(String paginaMax) {
      // Both branches of getPaginaMax reassign this field, so a value set here lasts only until
      // the next read.
      this.paginaMax = Integer.parseInt(paginaMax);
   }

   @Override
   public Integer getRegistroFinal() {
      // Before any navigation, the window end defaults to one page size, matching the first page.
      if (registroFinal == null) {
         registroFinal = Integer.parseInt(this.getNumeroRegistros());
      }
      return registroFinal;
   }

   @Override
   public void setRegistroFinal(Integer registroFinal) {
      // A missing or negative end falls back to one page size; zero is kept and gives an empty
      // window.
      if (registroFinal == null || registroFinal < 0) {
         registroFinal = Integer.parseInt(this.getNumeroRegistros());
      }
      this.registroFinal = registroFinal;
   }

   @Override
   public Integer getRegistroInicial() {
      // Null or negative starts are read and written as 0.
      if (registroInicial == null || registroInicial < 0) {
         registroInicial = 0;
      }
      return registroInicial;
   }

   @Override
   public void setRegistroInicial(Integer registroInicial) {
      if (registroInicial == null || registroInicial < 0) {
         registroInicial = 0;
      }
      this.registroInicial = registroInicial;
   }

   @Override
   public Boolean getAnteriorEnable() {
      // Returns false on the first page and true on any later page.
      if (Integer.parseInt(this.getPaginaAtual()) > 1) {
         anteriorEnable = true;
      }
      else {
         anteriorEnable = false;
      }

      return anteriorEnable;
   }

   @Override
   public void setAnteriorEnable(Boolean anteriorEnable) {
      if (anteriorEnable == null) {
         this.anteriorEnable = false;
      }
      this.anteriorEnable = anteriorEnable;
   }

   @Override
   public Boolean getProximoEnable() {
      // Returns false on the last page and true before it.
      if (Integer.parseInt(this.getPaginaAtual()) < Integer.parseInt(this.getPaginaMax())) {
         proximoEnable = true;
      }
      else {
         proximoEnable = false;
      }
      return proximoEnable;
   }

   @Override
   public void setProximoEnable(Boolean proximoEnable) {
      if (proximoEnable == null) {
         this.proximoEnable = false;
      }
      this.proximoEnable = proximoEnable;
   }

   @Override
   public String getId() {
      logger.debug("Entrando em getId()");

      try {
         // A pojo without an id reports "0"; runtime errors are logged and rethrown.
         String id = "0";
         if (this.getPojo().getId() != null) {
            id = this.getPojo().getId().toString();
         }
         return id;
      } catch (RuntimeException e) {
         logger.error("Erro em getId()", e);
         throw e;
      }
   }

   @Override
   public void setId(String id) {
      logger.debug("Entrando em setId(" + id + ")");

      try {
         // A blank id is ignored and leaves the pojo's id unchanged. A non-numeric id throws
         // NumberFormatException, which is logged and rethrown.
         if (id != null && !"".equals(id.trim())) {
            this.getPojo().setId(Long.parseLong(id));
         }
      } catch (RuntimeException e) {
         logger.error("Erro em setId()", e);
         throw e;
      }
   }

   public Integer getTotalRegistrosInt() {
      // Recounted from the list on every call, so a value passed to setTotalRegistros lasts only
      // until the next read.
      totalRegistros = this.getListaPojos().size();
      return totalRegistros;
   }

   @Override
   public String getTotalRegistros() {
      return getTotalRegistrosInt().toString();
   }

   @Override
   public void setTotalRegistros(String totalRegistros) {
      this.totalRegistros = Integer.parseInt(totalRegistros);
   }

   public Integer getLimiteRegistrosInt() {
      if (limiteRegistros == null) {
         // The limit, which also serves as the default page size, lazily defaults to 30.
         limiteRegistros = 30;
      }
      return limiteRegistros;
   }

   @Override
   public String getLimiteRegistros() {
      return getLimiteRegistrosInt().toString();
   }

   @Override
   public void setLimiteRegistros(String limiteRegistros) {
      if (limiteRegistros == null || "".equals(limiteRegistros.trim())) limiteRegistros = "30";
      this.limiteRegistros = Integer.parseInt(limiteRegistros);
   }

   @Override
   protected boolean executaAlteracao(Pojo pojo) {
      // After a successful change the view jumps to the last page, recomputed from the current row
      // count.
      if (super.executaAlteracao(pojo)) {
         ultimaPagina();
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected boolean executaExclusao(Pojo pojo) {
      // After a deletion the view returns to page 1, because the earlier page may no longer exist
      // with fewer rows.
      if (super.executaExclusao(pojo)) {
         primeiraPagina();
         return true;
      } else {
         return false;
      }
   }

   @Override
   protected boolean executaInclusao() {
      // As with a change, a successful insertion shows the last page, where the new row count
      // places it.
      if (super.executaInclusao()) {
         ultimaPagina();
         return true;
      } else {
         return false;
      }
   }
}
