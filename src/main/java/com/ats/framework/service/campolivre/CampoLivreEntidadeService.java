package com.ats.framework.service.campolivre;

import com.ats.framework.model.pojo.SuporteCampoLivre;
import com.ats.framework.model.pojo.campolivre.ValorCampoLivre;

import java.util.Collection;

/**
 * Free-field operations for one entity: filling in missing values, checking required ones and
 * re-linking imported values. Each operation has a collection form and a SuporteCampoLivre form
 * that works on that entity's own values.
 */
public interface CampoLivreEntidadeService {

   /**
    * Completa a coleção com um {@link ValorCampoLivre} para cada campo livre da entidade que ainda não possua valor.
    * 
    * @param valores Coleção de {@link ValorCampoLivre}.
    */
   public void completaValores(final Collection<ValorCampoLivre> valores);

   /**
    * Completa os valores de campos livres da entidade, criando a coleção caso esteja nula.
    * 
    * @param suporte Entidade {@link SuporteCampoLivre}.
    */
   public void completaValores(final SuporteCampoLivre suporte);

   /**
    * Valida todos os campos livres da coleção.
    * 
    * @param vs Coleção de {@link ValorCampoLivre}.
    */
   public void valida(final Collection<ValorCampoLivre> vs);

   /**
    * Valida os campos livres da entidade.
    * 
    * @param su Entidade {@link SuporteCampoLivre}.
    */
   public void valida(final SuporteCampoLivre su);

   /**
    * *Restaura* a consistência interna da informação importada, evitando objetos incongruentes.
    * 
    * @param values Coleção de {@link ValorCampoLivre}.
    */
   public void importa(final Collection<ValorCampoLivre> values);

   /**
    * *Restaura* a consistência interna da informação importada, evitando objetos incongruentes.
    * 
    * @param su Entidade {@link SuporteCampoLivre}.
    */
   public void importa(final SuporteCampoLivre su);

}
