/*
 * Fluent builder that collects Hibernate Criteria projections into one ProjectionList. Each method
 * creates the matching projection through the Projections factory and appends it to the list,
 * under an alias when one is given. It then returns the same builder, so calls can be chained
 * before build. The order of the calls is the order of the columns in each result row.
 */
package com.ats.framework.model.util;

import org.hibernate.criterion.Projection;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;

/**
 * Builder para construção de Listas de Projeção.
 */
public class ProjectionBuilder {

    /**
     * Created once per builder and only ever appended to. build returns this very instance, not a
     * copy, so calls made on the builder after build still change the list already handed out.
     */
    private ProjectionList list;

    /**
     * Private, so instances come only from builder(), each with its own empty list.
     */
    private ProjectionBuilder() {
        this.list = Projections.projectionList();
    }

    public static ProjectionBuilder builder() {
        return new ProjectionBuilder();
    }

    public ProjectionList build() {
        return this.list;
    }
    
    public ProjectionBuilder avg(final String propertyName) {
        this.list.add(Projections.avg(propertyName));
        return this;
    }

    /**
     * The alias-taking overloads name the column, so it can be referred to by that name, for
     * example when rows are mapped by an alias-based result transformer.
     */
    public ProjectionBuilder avg(final String propertyName, final String alias) {
    	this.list.add(Projections.avg(propertyName), alias);
    	return this;
    }

    public ProjectionBuilder count(final String propertyName) {
    	this.list.add(Projections.count(propertyName));
    	return this;
    }

    public ProjectionBuilder count(final String propertyName, final String alias) {
    	this.list.add(Projections.count(propertyName), alias);
    	return this;
    }

    public ProjectionBuilder countDistinct(final String propertyName) {
    	this.list.add(Projections.countDistinct(propertyName));
    	return this;
    }

    public ProjectionBuilder countDistinct(final String propertyName, final String alias) {
    	this.list.add(Projections.countDistinct(propertyName), alias);
    	return this;
    }
    
    /**
     * Takes a ready Projection rather than a property name; for example,
     * distinct(Projections.property("cidade")) yields each city once.
     */
    public ProjectionBuilder distinct(final Projection proj) {
    	this.list.add(Projections.distinct(proj));
    	return this;
    }
    
    public ProjectionBuilder distinct(final Projection proj, final String alias) {
    	this.list.add(Projections.distinct(proj), alias);
    	return this;
    }
    
    /**
     * Grouping column. For example, builder().groupProperty("cliente").sum("valor",
     * "total").build() gives one row per cliente, holding that cliente and the sum of valor named
     * total.
     */
    public ProjectionBuilder groupProperty(final String propertyName) {
    	this.list.add(Projections.groupProperty(propertyName));
    	return this;
    }
    
    public ProjectionBuilder groupProperty(final String propertyName, final String alias) {
    	this.list.add(Projections.groupProperty(propertyName), alias);
    	return this;
    }

    public ProjectionBuilder max(final String propertyName) {
    	this.list.add(Projections.max(propertyName));
    	return this;
    }

    public ProjectionBuilder max(final String propertyName, final String alias) {
    	this.list.add(Projections.max(propertyName), alias);
    	return this;
    }

    public ProjectionBuilder min(final String propertyName) {
    	this.list.add(Projections.min(propertyName));
    	return this;
    }
    
    public ProjectionBuilder min(final String propertyName, final String alias) {
    	this.list.add(Projections.min(propertyName), alias);
    	return this;
    }
    
    public ProjectionBuilder property(final String propertyName) {
    	this.list.add(Projections.property(propertyName));
    	return this;
    }
    
    public ProjectionBuilder property(final String propertyName, final String alias) {
    	this.list.add(Projections.property(propertyName), alias);
    	return this;
    }
    
    public ProjectionBuilder sum(final String propertyName) {
    	this.list.add(Projections.sum(propertyName));
    	return this;
    }
    
    public ProjectionBuilder sum(final String propertyName, final String alias) {
    	this.list.add(Projections.sum(propertyName), alias);
    	return this;
    }
}
