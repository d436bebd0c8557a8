/*
 * Checks that SerialDAOImpl.geraSequencias copes with empty input: for both a null iterable and an
 * empty list, it must return either null or an empty map.
 */
package com.ats.estoque.model.dao.test;

import com.ats.estoque.model.dao.impl.SerialDAOImpl;
import com.ats.estoque.model.pojo.Serial;

import java.util.ArrayList;
import java.util.Map;

import junit.framework.TestCase;

public class SerialDAOTest extends TestCase {
    
    private SerialDAOImpl<Serial> dao;

    @Override
    protected void setUp() throws Exception {
        super.setUp();
        dao = new SerialDAOImpl<Serial>();
    }
    
    public void testGeraSequencias() {
        // Seriais nulos
        Iterable<Serial> seriais = null;
        Map<String, Integer> retorno = dao.geraSequencias(seriais);
        // Either null or an empty map passes, so the test does not fix which of the two the method
        // returns.
        assertTrue(retorno == null || retorno.size() == 0);
        
        // Lista vazia
        seriais = new ArrayList<Serial>();
        retorno = dao.geraSequencias(seriais);
        assertTrue(retorno == null || retorno.size() == 0);
    }
    
}
