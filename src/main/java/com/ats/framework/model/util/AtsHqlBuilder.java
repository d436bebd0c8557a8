/*
 * Turns the criterion tree built through the inherited factory into an HQL where-clause string and
 * a matching map of named parameters. Each supported Criterion class is mapped to a converter.
 * toHQL and getParams both walk the tree from criterio(), dispatching each node by its exact
 * runtime class, and the junction converter recurses back into the builder for its children.
 * Parameter names come from each criterion's identity, so the text and the map agree only when
 * both are produced from the same criterion instances. passaParametros binds the map to a
 * Hibernate Query, and adicionaHQL lets raw HQL fragments with their own parameters join the tree.
 */
package com.ats.framework.model.util;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.criterion.BetweenExpression;
import org.hibernate.criterion.CriteriaQuery;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.IlikeExpression;
import org.hibernate.criterion.NotNullExpression;
import org.hibernate.criterion.NullExpression;
import org.hibernate.criterion.SimpleExpression;
import org.hibernate.engine.TypedValue;

public class AtsHqlBuilder extends AtsCriterionFactory {

   /**
    * There is one converter per criterion type. toHQL renders the fragment and preencheParams adds
    * the named parameters that fragment refers to, and the two must agree on the parameter names.
    */
   private static interface HQLConverter<C extends Criterion> {
      public String toHQL(C crit);

      public void preencheParams(Map<String, Object> params, C crit);

   }

   /**
    * A criterion holding a raw HQL fragment and its parameters. Its Criteria-API methods throw, so
    * it can be rendered only through this builder and not by a Hibernate Criteria.
    */
   private static class HQLDireto implements Criterion {

      private static final long serialVersionUID = -8098539327659907724L;

      public HQLDireto(String hql, Map<String, Object> params) {
         super();
         this.hql = hql;
         this.params = params;
      }

      public String hql;

      public Map<String, Object> params;

      public String getHql() {
         return this.hql;
      }

      public Map<String, Object> getParams() {
         return this.params;
      }

      @Override
      public TypedValue[] getTypedValues(Criteria criteria, CriteriaQuery criteriaQuery)
               throws HibernateException {
         throw new UnsupportedOperationException(
                  "getTypedValues(Criteria arg0, CriteriaQuery arg1)");
      }

      @Override
      public String toSqlString(Criteria criteria, CriteriaQuery criteriaQuery)
               throws HibernateException {

         throw new UnsupportedOperationException("toSqlString(Criteria arg0, CriteriaQuery arg1)");
      }

   }

   /**
    * Renders from the expression's private propertyName field, read through
    * ClassUtil.getCampoPrivado. The fragment binds no values, so preencheParams adds nothing.
    */
   private static class NotNullExpressionConverter implements HQLConverter<NotNullExpression> {

      @Override
      public String toHQL(NotNullExpression crit) {
         String nome = (String) ClassUtil.getCampoPrivado(crit, "propertyName");

         return nome + " is not Null";
      }

      @Override
      public void preencheParams(Map<String, Object> params, NotNullExpression crit) {
      }

   }

   /**
    * Same shape as the not-null converter: it reads propertyName reflectively and has no
    * parameters to add.
    */
   private static class NullExpressionConverter implements HQLConverter<NullExpression> {

      @Override
      public String toHQL(NullExpression crit) {
         String nome = (String) ClassUtil.getCampoPrivado(crit, "propertyName");

         return nome + " is Null";
      }

      @Override
      public void preencheParams(Map<String, Object> params, NullExpression crit) {
      }

   }

   /**
    * Passes the caller's fragment and parameters through unchanged. A null params map adds
    * nothing.
    */
   private static class HQLDiretoConverter implements HQLConverter<HQLDireto> {

      @Override
      public void preencheParams(Map<String, Object> params, HQLDireto crit) {
         if (crit.getParams() != null) {
            params.putAll(crit.getParams());
         }

      }

      @Override
      public String toHQL(HQLDireto crit) {
         String hql = crit.getHql();

         // Wraps the fragment in parentheses so its own and/or operators stay grouped when it is
         // joined with siblings. An empty fragment yields null, which the junction converter
         // skips.
         return NullUtil.isEmpty(hql) ? null : "(" + hql + ")";
      }

   }

   /**
    * Handles Hibernate's binary comparisons. The operator text is copied verbatim from the
    * expression's private op field.
    */
   private static class SimpleExpressionConverter implements HQLConverter<SimpleExpression> {

      private AtsHqlBuilder builder;

      public SimpleExpressionConverter(AtsHqlBuilder builder) {
         this.builder = builder;
      }

      private String getPropertyName(SimpleExpression crit) {
         return (String) ClassUtil.getCampoPrivado(crit, "propertyName");
      }

      private Object getValue(SimpleExpression crit) {
         return ClassUtil.getCampoPrivado(crit, "value");
      }

      private final String getOp(SimpleExpression crit) {
         return (String) ClassUtil.getCampoPrivado(crit, "op");
      }

      @Override
      public String toHQL(SimpleExpression crit) {
         StringBuilder hql = new StringBuilder();

         String nome = getPropertyName(crit);
         String op = getOp(crit);
         // Produces "name op :paramN". For example, property "idade" with op "=" and identity hash
         // 42 gives "idade = :param42", and preencheParams stores the value under "param42"
         // without the colon.
         hql.append(nome).append(' ').append(op).append(' ').append(':').append(
                  this.builder.montaStringParam(crit));

         return hql.toString();
      }

      @Override
      public void preencheParams(Map<String, Object> params, SimpleExpression crit) {
         params.put(this.builder.montaStringParam(crit), getValue(crit));
      }
   }

   private static class IlikeExpressionConverter implements HQLConverter<IlikeExpression> {

      private AtsHqlBuilder builder;

      public IlikeExpressionConverter(AtsHqlBuilder builder) {
         this.builder = builder;
      }

      private String getPropertyName(IlikeExpression crit) {
         return (String) ClassUtil.getCampoPrivado(crit, "propertyName");
      }

      private Object getValue(IlikeExpression crit) {
         return ClassUtil.getCampoPrivado(crit, "value");
      }

      @Override
      public String toHQL(IlikeExpression crit) {
         StringBuilder hql = new StringBuilder();

         String nome = getPropertyName(crit);
         // Pads the property with a space on both sides and lowers both sides, so the match
         // ignores case and a pattern that surrounds a term with spaces also matches it at the
         // start or end of the value. The value is bound unchanged, so any wildcards must already
         // be in it.
         hql.append("lower(' ' || ").append(nome).append(" || ' ') like lower(:").append(
                  this.builder.montaStringParam(crit)).append(")");

         return hql.toString();
      }

      @Override
      public void preencheParams(Map<String, Object> params, IlikeExpression crit) {
         params.put(this.builder.montaStringParam(crit), getValue(crit));
      }
   }

   private static class BetweenExpressionConverter implements HQLConverter<BetweenExpression> {

      private AtsHqlBuilder builder;

      public BetweenExpressionConverter(AtsHqlBuilder builder) {
         this.builder = builder;
      }

      private String getPropertyName(BetweenExpression crit) {
         return (String) ClassUtil.getCampoPrivado(crit, "propertyName");
      }

      private Object getLo(BetweenExpression crit) {
         return ClassUtil.getCampoPrivado(crit, "lo");
      }

      private Object getHi(BetweenExpression crit) {
         return ClassUtil.getCampoPrivado(crit, "hi");
      }

      @Override
      public String toHQL(BetweenExpression crit) {
         StringBuilder hql = new StringBuilder();

         String nome = getPropertyName(crit);
         String stringParam = this.builder.montaStringParam(crit);
         // A between needs two values, so both parameters share the criterion's base name with
         // "_lo" and "_hi" suffixes, e.g. "param42_lo" and "param42_hi". These are the keys
         // preencheParams writes.
         hql.append(nome).append(" between :").append(stringParam).append("_lo").append(" and :")
                  .append(stringParam).append("_hi");

         return hql.toString();
      }

      @Override
      public void preencheParams(Map<String, Object> params, BetweenExpression crit) {
         String stringParam = this.builder.montaStringParam(crit);
         params.put(stringParam + "_lo", getLo(crit));
         params.put(stringParam + "_hi", getHi(crit));
      }

   }

   /**
    * Renders a junction by asking the builder to render every child, joining the results with the
    * junction's operator.
    */
   private static class JunctionConverter implements
            HQLConverter<AtsCriterionFactory.VisibleJunctionWrapper> {

      private AtsHqlBuilder builder;

      public JunctionConverter(AtsHqlBuilder builder) {
         this.builder = builder;
      }

      @Override
      public String toHQL(AtsCriterionFactory.VisibleJunctionWrapper crit) {
         // An empty junction yields "" so the parent skips it instead of emitting "()".
         if (crit.getCriteria().isEmpty()) {
            return "";
         }

         StringBuilder hql = new StringBuilder();

         hql.append('(');

         boolean primeiro = true;

         for (Criterion c : crit.getCriteria()) {
            String filho = this.builder.toHQL(c);
            // Children that render to null or empty, such as empty sub-junctions, are dropped. The
            // separator is written only before the second and later kept children: children "a =
            // :p1", "" and "b is Null" under operator op give "(a = :p1\nop b is Null)".
            if (NullUtil.isEmpty(filho)) {
               continue;
            }
            if (!primeiro) {
               hql.append('\n').append(crit.getOp()).append(' ');
            }

            hql.append(filho);
            primeiro = false;
         }

         // If every child was dropped, the opening parenthesis is discarded and "" is returned.
         if (primeiro) {
            return "";
         }

         hql.append(')');

         return hql.toString();
      }

      @Override
      public void preencheParams(Map<String, Object> params,
               AtsCriterionFactory.VisibleJunctionWrapper crit) {
         // Visits the children in the same order as toHQL, so parameters land in getParams'
         // LinkedHashMap in rendering order.
         for (Criterion c : crit.getCriteria()) {
            this.builder.preencheParams(params, c);
         }

      }

   }

   /**
    * Keyed by exact concrete class. buscaConverter looks up crit.getClass(), so a subclass of a
    * registered type is not matched.
    */
   private Map<Class<?>, HQLConverter<? extends Criterion>> converters;

   /**
    * Converters that render children or build parameter names hold a reference back to this
    * builder.
    */
   public AtsHqlBuilder() {
      this.converters = new HashMap<Class<?>, HQLConverter<? extends Criterion>>();
      this.converters.put(AtsCriterionFactory.VisibleJunctionWrapper.class, new JunctionConverter(
               this));
      this.converters.put(SimpleExpression.class, new SimpleExpressionConverter(this));
      this.converters.put(IlikeExpression.class, new IlikeExpressionConverter(this));
      this.converters.put(BetweenExpression.class, new BetweenExpressionConverter(this));
      this.converters.put(HQLDireto.class, new HQLDiretoConverter());
      this.converters.put(NullExpression.class, new NullExpressionConverter());
      this.converters.put(NotNullExpression.class, new NotNullExpressionConverter());
   }

   /**
    * Renders the whole tree accumulated through the inherited factory methods.
    */
   public String toHQL() {
      return toHQL(criterio());
   }

   private String toHQL(Criterion crit) {
      HQLConverter<Criterion> conv = buscaConverter(crit);

      return conv.toHQL(crit);
   }

   /**
    * A LinkedHashMap keeps insertion order from the tree walk, and each call builds a fresh map.
    */
   public Map<String, Object> getParams() {
      Map<String, Object> params = new LinkedHashMap<String, Object>();
      preencheParams(params, criterio());

      return params;
   }

   /**
    * Calls getParams, so the tree is walked again. The query text must already use the names toHQL
    * produced for the same criteria.
    */
   public void passaParametros(Query query) {
      for (Map.Entry<String, Object> entrada : getParams().entrySet()) {
         query.setParameter(entrada.getKey(), entrada.getValue());
      }
   }

   /**
    * Returns this for chaining. The fragment is parenthesized at render time, and its params are
    * merged into getParams.
    */
   public AtsHqlBuilder adicionaHQL(String hql, Map<String, Object> params) {
      adicionaCriterio(new HQLDireto(hql, params));
      return this;
   }

   private void preencheParams(Map<String, Object> params, Criterion crit) {
      HQLConverter<Criterion> conv = buscaConverter(crit);

      conv.preencheParams(params, crit);
   }

   @SuppressWarnings("unchecked")
   private HQLConverter<Criterion> buscaConverter(Criterion crit) {
      HQLConverter<Criterion> conv = (HQLConverter<Criterion>) this.converters.get(crit.getClass());

      // An unregistered type fails here instead of being silently left out of the where clause.
      if (conv == null) {
         throw new UnsupportedOperationException("Não sei o que fazer com " + crit.getClass());
      }
      return conv;
   }

   /**
    * System.identityHashCode gives the same number for the same instance on every call, which
    * keeps toHQL and preencheParams in step. A distinct but equal criterion gets a different name.
    */
   private String montaStringParam(Criterion crit) {
      return "param" + System.identityHashCode(crit);
   }

}
