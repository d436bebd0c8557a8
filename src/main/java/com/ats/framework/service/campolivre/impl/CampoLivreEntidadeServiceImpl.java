/*
 * Fills in, validates and relinks the free-field values of one entity, picked by nomeEntidade.
 * completaValores loads or creates the entity's field table through the table BO and adds an empty
 * value for each field that has none yet. valida gathers required-field checks from every value
 * into one ValidationDSL and runs it once. importa swaps each value's field for the one the field
 * BO finds, then updates the child collection. The name and both BOs come from setters, and their
 * getters throw ConfigurationException when unset, so all three must be set before any public
 * method is called.
 */
package com.ats.framework.service.campolivre.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.bo.campolivre.CampoLivreBO;
import com.ats.framework.model.bo.campolivre.TabelaCampoLivreBO;
import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;
import com.ats.framework.model.pojo.enumeration.TipoCampoLivre;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class CampoLivreEntidadeServiceImpl
   implements CampoLivreEntidadeService {

   /**
    * Interface de acesso à modelo de dados.
    */
   private TabelaCampoLivreBO<TabelaCampoLivre> tabelaCampoLivreBO;

   /**
    * Interface de acesso à modelo de dados.
    */
   private CampoLivreBO<CampoLivre> campoLivreBO;

   /**
    * Nome da entidade.
    */
   private String nomeEntidade;

   @Override
   public void completaValores(final Collection<ValorCampoLivre> valores) {
      // Looking up the table can create it (buscaOuCria), so a first call for a new entity yields
      // a table with no fields.
      final TabelaCampoLivre tabela = getTabelaCampoLivre();
      // With no fields there is nothing to add, and valores is never read, so a null collection is
      // tolerated only in this case.
      if (NullUtil.isEmpty(tabela.getCamposLivres())) {
         return;
      }

      // coleciona
      final Set<CampoLivre> camposLivresExistentes = new HashSet<CampoLivre>();
      for (final ValorCampoLivre valor : valores) {
         if (valor.getCampoLivre() != null) {
            camposLivresExistentes.add(valor.getCampoLivre());
         }
      }

      // completa campos faltantes
      for (final CampoLivre campo : tabela.getCamposLivres()) {
         // Matching relies on CampoLivre equality. For example, with table fields A, B and C and
         // values holding only A, two new values are added, for B and C, each with no value set.
         if (!camposLivresExistentes.contains(campo)) {
            final ValorCampoLivre valor = new ValorCampoLivre();
            valor.setCampoLivre(campo);

            valores.add(valor);
         }
      }

   }

   @Override
   public void completaValores(final SuporteCampoLivre su) {
      // protege campos nulos
      if (su.getCamposLivres() == null) {
         // The entity gets a fresh set so the collection overload can add to it in place.
         su.setCamposLivres(new HashSet<ValorCampoLivre>());
      }

      completaValores(su.getCamposLivres());
   }

   @Override
   public void valida(final Collection<ValorCampoLivre> valores) {
      // A null or empty collection skips validation entirely, with no error.
      if (NullUtil.isEmpty(valores)) {
         return;
      }

      // A single DSL collects the checks from every value, and it runs once at the end.
      final ValidationDSL validation = new ValidationDSL();
      for (final ValorCampoLivre val : valores) {
         valida(validation, val);
      }

      validation.valida();
   }

   protected void valida(final ValidationDSL validation,
                         final ValorCampoLivre val) {
      final CampoLivre cl = val.getCampoLivre();

      // campo ativo?
      if (!NullUtil.booleanNotNull(cl.getAtivo())) {
         // Inactive fields are never checked, even when marked as required.
         return;
      }

      // validação de obrigatoriedade
      if (NullUtil.booleanNotNull(cl.getObrigatorio())) {
         // Extended-text fields keep their content in the blob, so only a non-null blob is
         // required. Other types need a non-empty valor. The field's rotulo labels the check.
         if (cl.getTipo() == TipoCampoLivre.TEXTO_ESTENDIDO) {
            // texto estendido
            validation.naoNulo(cl.getRotulo(), val.getValorBlob());
         } else {
            validation.naoVazio(cl.getRotulo(), val.getValor());
         }
      }
   }

   @Override
   public void valida(final SuporteCampoLivre su) {
      valida(su.getCamposLivres());
   }

   @Override
   public void importa(final Collection<ValorCampoLivre> values) {
      if (NullUtil.isEmpty(values)) {
         return;
      }

      // Each value's field reference is replaced with the instance returned by the field BO.
      for (final ValorCampoLivre valor : values) {
         // informação de representação apenas
         valor.setCampoLivre(getCampoLivreBO().busca(valor.getCampoLivre()));
      }

      // coleção filha
      ((ModificationBO) getCampoLivreBO()).atualizaExistentesColecaoFilha(null, values);
   }

   @Override
   public void importa(final SuporteCampoLivre su) {
      importa(su.getCamposLivres());
   }

   private TabelaCampoLivre getTabelaCampoLivre() {
      return getTabelaCampoLivreBO().buscaOuCria(getNomeEntidade());
   }

   /**
    * Getter de nomeEntidade.
    *
    * @return o nomeEntidade.
    */
   public String getNomeEntidade() {
      // Fails at first use when the entity name was never configured.
      if (nomeEntidade == null) {
         throw new ConfigurationException("Nome da entidade não informada.");
      }

      return nomeEntidade;
   }

   /**
    * Setter de nomeEntidade.
    *
    * @param nomeEntidade o nomeEntidade a ser setado.
    */
   public void setNomeEntidade(final String nomeEntidade) {
      this.nomeEntidade = nomeEntidade;
   }

   /**
    * Getter de tabelaCampoLivreBO.
    *
    * @return o tabelaCampoLivreBO.
    */
   public TabelaCampoLivreBO<TabelaCampoLivre> getTabelaCampoLivreBO() {
      if (tabelaCampoLivreBO == null) {
         throw new ConfigurationException("BO de tabela de campo livre não informado.");
      }

      return tabelaCampoLivreBO;
   }

   /**
    * Setter de tabelaCampoLivreBO.
    *
    * @param tabelaCampoLivreBO o tabelaCampoLivreBO a ser setado.
    */
   public void setTabelaCampoLivreBO(final TabelaCampoLivreBO<TabelaCampoLivre> tabelaCampoLivreBO) {
      this.tabelaCampoLivreBO = tabelaCampoLivreBO;
   }

   /**
    * Getter de campoLivreBO.
    *
    * @return o campoLivreBO.
    */
   public CampoLivreBO<CampoLivre> getCampoLivreBO() {
      if (campoLivreBO == null) {
         throw new ConfigurationException("BO de campos livres não informado.");
      }

      return campoLivreBO;
   }

   /**
    * Setter de campoLivreBO.
    *
    * @param campoLivreBO o campoLivreBO a ser setado.
    */
   public void setCampoLivreBO(final CampoLivreBO<CampoLivre> campoLivreBO) {
      this.campoLivreBO = campoLivreBO;
   }
}
