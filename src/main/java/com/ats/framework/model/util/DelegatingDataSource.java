/*
 * Lets an object expose the DataSource it delegates to.
 */
package com.ats.framework.model.util;

import javax.sql.DataSource;

public interface DelegatingDataSource {
   public DataSource delegatedDataSource();
}
