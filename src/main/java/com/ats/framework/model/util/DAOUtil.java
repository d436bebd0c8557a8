/*
 * Static helpers for Hibernate DAO code. They delete items removed from a collection, page and
 * order results, and resolve the real class behind proxies. They also build ResultTransformers
 * that turn each row into an entity, a key-value pair or a single column, or rewrite selected
 * columns before passing the row to another transformer. Only the transformaColunas transformer
 * keeps state, caching alias positions after the first row.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DAOUtil {

   private DAOUtil() {
   }

   private static final Logger logger = LoggerFactory.getLogger(DAOUtil.class);

   /**
    * Shared instance that returns column 0 of each row.
    */
   public static final ResultTransformer PRIMEIRA_COLUNA = pegaSomenteColuna(0);

   /**
    * Deletes through daoItens every element of original for which atual.contains is false, so
    * matching follows the pojos' equals. Elements present only in atual are left untouched.
    */
   public static <Pojo extends Persistent> void eliminaItensExcluidos(DAO<Pojo, Long> daoItens,
            Collection<Pojo> original, Collection<Pojo> atual) {
      for (Pojo pojo : original) {
         if (!atual.contains(pojo)) {
            daoItens.exclui(pojo);
         }
      }
   }

   /**
    * Sets the query's page window: the first row, and the page size when it is positive (zero or
    * less sets no row limit). Returns the same query.
    */
   public static Query pagina(final Query query, final int posicaoInicial, final int tamanhoPagina) {
      query.setFirstResult(posicaoInicial);
      if (tamanhoPagina > 0) {
         query.setMaxResults(tamanhoPagina);
      }
      return query;
   }

   @Deprecated
   public static <T> T deproxy(Object maybeProxy, Class<T> baseClass) {
      return PersistentUtil.deproxy(maybeProxy, baseClass);
   }

   /**
    * Sorts pojos in place into the order their ids appear in ids: ids [7, 3] put the pojo with id
    * 7 first. Each pojo's id must be among ids for the comparator to find a position, and a size
    * mismatch is only logged.
    */
   public static <Pojo extends Persistent> void ordenaPorIds(List<Pojo> pojos,
            Iterable<Long> ids) {
      final Map<Long, Integer> ordemIds = new HashMap<Long, Integer>();
      int seq = 0;

      for (Long id : ids) {
         // A repeated id keeps the position of its last occurrence.
         ordemIds.put(id, Integer.valueOf(seq++));
      }

      if (logger.isWarnEnabled() && (pojos.size() != ordemIds.size())) {
         logger.warn("O tamanho da lista de itens difere da quantidade de ids informados. "
                  + "itens: {}, ids: {}", pojos, ordemIds);
      }

      Collections.sort(pojos, new Comparator<Pojo>() {
         @Override
         public int compare(Pojo p1, Pojo p2) {
            Integer o1 = ordemIds.get(p1.getId());
            Integer o2 = ordemIds.get(p2.getId());

            return o1.compareTo(o2);
         }
      });
   }

   public static Class<?> classeReal(Object o) {
      if (o == null) {
         return null;
      }
      // A proxy's getClass() is the generated proxy subclass, so the mapped class is read from its
      // lazy initializer.
      if (o instanceof HibernateProxy) {
         return ((HibernateProxy) o).getHibernateLazyInitializer().getPersistentClass();
      }

      return o.getClass();

   }

   /**
    * Uses column 0 as the id.
    */
   public static ResultTransformer entityFromId(final Session session, final Class<?> classe) {
      return entityFromId(session, classe, 0);
   }

   public static ResultTransformer entityFromId(final Session session, final Class<?> classe,
            final int numeroCampo) {
      return new BasicTransformerAdapter() {
         private static final long serialVersionUID = -8581226057938059808L;

         @Override
         public Object transformTuple(Object[] tuple, String[] aliases) {
            // Loads one entity per row through session.get, using the chosen column as the
            // identifier.
            return session.get(classe, (Serializable) tuple[numeroCampo]);
         }
      };
   }

   /**
    * Uses column 0 as the key and column 1 as the value.
    */
   public static ResultTransformer transformaEmChaveValor() {
      return transformaEmChaveValor(0, 1);
   }

   public static ResultTransformer transformaEmChaveValor(final int numeroCampoChave,
            final int numeroCampoValor) {
      return new BasicTransformerAdapter() {
         private static final long serialVersionUID = 2390964701241363850L;

         @Override
         public Object transformTuple(Object[] tuple, String[] aliases) {
            return new ChaveValorImpl<Object, Object>(tuple[numeroCampoChave],
                     tuple[numeroCampoValor]);
         }
      };
   }

   public static ResultTransformer pegaSomenteColuna(final int indice) {
      return new BasicTransformerAdapter() {
         private static final long serialVersionUID = 4775781899050204895L;

         @Override
         public Object transformTuple(Object[] tuple, String[] aliases) {
            return tuple[indice];
         }
      };
   }

   public static ResultTransformer transformaColunas(final ResultTransformer proximo,
            final Function<Object, ?> transformacao, final String... nomesCamposTransformar) {
      return new ResultTransformer() {
         private static final long serialVersionUID = -5755816837720219437L;

         // Computed once from the first row's aliases and then reused, so every row is assumed to
         // share the same alias layout.
         private int[] posicoes;

         @Override
         public Object transformTuple(Object[] valores, String[] nomesAlias) {
            if (this.posicoes == null) {
               this.posicoes = posicoesAliases(nomesAlias, nomesCamposTransformar);
            }
            for (int pos : this.posicoes) {
               // Rewrites the tuple array in place before the next transformer sees it. For
               // example, with aliases ["id","nome"] and field "nome", only position 1 goes
               // through transformacao.
               valores[pos] = transformacao.apply(valores[pos]);
            }

            return proximo.transformTuple(valores, nomesAlias);
         }

         @SuppressWarnings("rawtypes")
         @Override
         public List transformList(List lista) {
            // List-level work is left entirely to the next transformer.
            return proximo.transformList(lista);
         }
      };
   }

   /**
    * Maps each requested field name to its position in the alias array, keeping the requested
    * order. Every requested name must be one of the aliases.
    */
   private static int[] posicoesAliases(String[] nomesAlias, String... nomesCamposTransformar) {
      Map<String, Integer> chavesParaIndices = MapUtil.chavesParaIndices(nomesAlias);

      int[] posicoes = new int[nomesCamposTransformar.length];
      int pos = 0;

      for (String nomeCampo : nomesCamposTransformar) {
         posicoes[pos] = chavesParaIndices.get(nomeCampo).intValue();
         pos++;
      }

      return posicoes;
   }
}
