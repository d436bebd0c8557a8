/*
 * Integration test against a Spring application context. It loads the branch with id 12, writes a
 * charging type and an interest type for it through the parameters bean, then reads back its grace
 * period, rates and types and prints them with every stored parameter row. Nothing is asserted, so
 * the test fails only when a call throws. The helpers fetch beans by name from the
 * applicationContext that BaseTestCase supplies.
 */
package com.ats.financeiro.model.util.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.enumeration.TipoCobranca;
import com.ats.financeiro.model.pojo.enumeration.TipoCobrancaCarenciaUltrapassada;
import com.ats.financeiro.model.util.enumeration.TipoJuros;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.test.BaseTestCase;

import java.util.ArrayList;

public class ParametroContasReceberIntegrationTest extends BaseTestCase {

    /**
     * Casts the bean named parametrosContasReceber; a missing or differently typed bean makes the
     * test fail here.
     */
    protected ParametroContasReceber getParametroContasReceber() {
        return ( ParametroContasReceber ) applicationContext.getBean( "parametrosContasReceber" );
    }
    
    protected FilialBO<Filial> getFilialBO() {
    	return ( FilialBO<Filial> ) applicationContext.getBean( "filialBO" );
    }

    /**
     * Builds a Filial holding only the id as a search key and lets the BO load the stored branch.
     */
    protected Filial getFilial( Long id ) {
    	Filial filial = new Filial();
    	filial.setId( id );
    	return getFilialBO().busca( filial );
    }
    
    protected void imprimeTodosParametros() {

        // Reads every stored parameter through the parameterBO bean and copies them into a list
        // for printing.
        ParameterBO<Parametro> bo = ( ParameterBO<Parametro> ) applicationContext.getBean( "parameterBO" );
        ArrayList<Parametro> tudo = new ArrayList<Parametro>( bo.buscaTodos() );
        System.out.println( "OBJETOS CONTIDOS NO BANCO : " );
        for( Parametro p : tudo ) {
            // Each row shows key, branch id and value, so parameters for branch 12 can be told
            // apart from other branches.
            System.out.println( "CHAVE : " + p.getChave() + " - MARCACAO : " + p.getIdFilial() + " - VALOR : " + p.getValor() );
        }
    }
    
    public void testParametro() {
        
    	// Depends on a branch with id 12 existing in the database the context connects to.
    	Filial filial = getFilial( Long.valueOf( 12 ) );
    	
        ParametroContasReceber parametro = getParametroContasReceber();
        
        // These two writes for branch 12 come before the reads below, which target the same
        // branch.
        parametro.setTipoCobrancaLiquidacao( TipoCobranca.DATA_ULTIMO_PAGAMENTO, filial );
        parametro.setTipoJuros( TipoJuros.COMPOSTO, filial );
        
        Integer carencia = parametro.getCarenciaJuros( filial );
        Double taxaJuros = parametro.getTaxaJuros( filial );
        Double taxaMulta = parametro.getTaxaMulta( filial );
        TipoCobrancaCarenciaUltrapassada tipoCobrancaCarencia = parametro.getTipoCobrancaCarenciaUltrapassada( filial );
        TipoCobranca tipoCobranca = parametro.getTipoCobrancaLiquidacao( filial );
        TipoJuros tipoJuros = parametro.getTipoJuros( filial );
        
        System.out.println( "CARÊNCIA : " + carencia );
        System.out.println( "TAXA DE JUROS : " + taxaJuros );
        System.out.println( "TAXA DE MULTA : " + taxaMulta );
        System.out.println( "TIPO COBRANÇA ULTRAPASSA CARÊNCIA : " + tipoCobrancaCarencia );
        System.out.println( "TIPO LIQUIDAÇÃO : " + tipoCobranca );
        System.out.println( "TIPO DE JUROS : " + tipoJuros );

        // Runs after the writes, so the listing is taken once the two settings have been set.
        imprimeTodosParametros();
    }
    
}
