/*
 * Types the generic DAO for TransferenciaBancaria records with Long keys, adding nothing.
 */
package com.ats.banco.dao;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.model.dao.DAO;

public interface TransferenciaBancariaDAO<Pojo extends TransferenciaBancaria> extends DAO<Pojo, Long> {

}
