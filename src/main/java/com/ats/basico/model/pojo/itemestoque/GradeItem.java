/*
 * Entity with no properties of its own beyond what it inherits from PersistentImpl.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

@Entity
public class GradeItem extends PersistentImpl {

}
