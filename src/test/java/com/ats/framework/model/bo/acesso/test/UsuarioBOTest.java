/*
 * Unit-tests three private methods of UsuarioBOImpl directly on a new instance, with no
 * application context. setUp wraps each method through ClassUtil.metodoPrivadoExecutavel in a
 * Function that receives the arguments as an Object array. The first test checks the accepted time
 * window around now. The other two compare the temporary-password key text and its hash with fixed
 * expected strings.
 */
package com.ats.framework.model.bo.acesso.test;

import com.ats.framework.model.bo.acesso.impl.UsuarioBOImpl;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.google.common.base.Function;

import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

public class UsuarioBOTest {
    private UsuarioBOImpl<Usuario> bo;
    /**
     * Each Function takes the private method's arguments in declared order as an Object array. It
     * returns the result typed as the class passed to metodoPrivadoExecutavel.
     */
    private Function<Object[], Boolean> dataHoraDentroDoPermitido;
    private Function<Object[], CharSequence> geraHashSenhaTemporaria;
    private Function<Object[], CharSequence> chaveHashSenhaTemporaria;

    @Before
    public void setUp() throws Exception {
        bo = new UsuarioBOImpl<>();

        // The name and parameter types must match the private method's signature exactly. Because
        // setUp runs before every test, each test gets a fresh instance with fresh wrappers.
        dataHoraDentroDoPermitido =
            ClassUtil.metodoPrivadoExecutavel(bo, Boolean.class, "dataHoraDentroDoPermitido",
                new Class<?>[] { Date.class });

        geraHashSenhaTemporaria =
            ClassUtil.metodoPrivadoExecutavel(bo, CharSequence.class,
                "geraHashSenhaTemporaria",
                new Class<?>[] { String.class, Date.class });

        chaveHashSenhaTemporaria =
            ClassUtil.metodoPrivadoExecutavel(bo, CharSequence.class,
                "chaveHashSenhaTemporaria",
                new Class<?>[] { String.class, Date.class });

    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void dataHoraDentroDoPermitido() {
        // The offsets are minutes from now. 85 must pass and 95 must fail in both directions, so
        // the window edge lies between 85 and 95 minutes on each side.
        assertDataHoraDentroDoPermitido(true, 0);
        assertDataHoraDentroDoPermitido(true, 45);
        assertDataHoraDentroDoPermitido(true, 85);
        assertDataHoraDentroDoPermitido(false, 95);


        assertDataHoraDentroDoPermitido(true, -45);
        assertDataHoraDentroDoPermitido(true, -85);
        assertDataHoraDentroDoPermitido(false, -95);

    }

    @Test
    public void geraHashSenhaTemporaria() {
        assertHash("23C946B483868FF8EDF0A55A73526CA7", "TESTE", "20/01/2016 07:27:56");
        assertHash("B8CE0E2F95EA87AD286D5C5B57D2027C", "EXEMPLO", "01/04/2016 21:35:47");
    }

    @Test
    public void chaveHashSenhaTemporaria() {
        // The expected key joins a fixed prefix and the user name with a colon, then appends the
        // date as year-month-day and the time with dashes, each separated by a pipe.
        assertChaveHash("ATS-HASH-USUARIO-TEMPORARIO:TESTE|2016-01-20|07-27-56", "TESTE", "20/01/2016 07:27:56");
        assertChaveHash("ATS-HASH-USUARIO-TEMPORARIO:EXEMPLO|2016-04-01|21-35-47", "EXEMPLO", "01/04/2016 21:35:47");
    }

    private void assertHash(final String hashEsperado, final String nomeUsuarioSAC,
        final String dataHora) {
        // The text has the form day/month/year hours:minutes:seconds, as in the strings given by
        // the tests.
        final Date dataHoraSAC = DateUtil.stringParaDataHora(dataHora);
        Assert.assertEquals(MessageFormat.format("A chave do hash foi montada incorretamente para o usuário {0} na data/hora {1}",
            nomeUsuarioSAC,
            dataHora), hashEsperado, geraHashSenhaTemporaria.apply(new Object[] { nomeUsuarioSAC,
            dataHoraSAC }));
    }

    private void assertChaveHash(final String chaveEsperada, final String nomeUsuarioSAC,
        final String dataHora) {
        final Date dataHoraSAC = DateUtil.stringParaDataHora(dataHora);
        Assert.assertEquals(MessageFormat.format("A chave do hash foi montada incorretamente para o usuário {0} na data/hora {1}",
            nomeUsuarioSAC,
            dataHora), chaveEsperada, chaveHashSenhaTemporaria.apply(new Object[] { nomeUsuarioSAC,
            dataHoraSAC }));
    }

    /**
     * The offset is added to the clock reading taken when the helper runs. The private method
     * therefore sees a date diferencaMinutos minutes away, plus the small delay before it reads
     * the time itself.
     */
    private void assertDataHoraDentroDoPermitido(final boolean resultadoEsperado, final int diferencaMinutos) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MINUTE, diferencaMinutos);

        Assert.assertEquals(MessageFormat.format("Função produziu resultado fora do esperado quando a diferença em minutos foi {0}",
            diferencaMinutos), resultadoEsperado, dataHoraDentroDoPermitido.apply(new Object[] { cal.getTime() }));
    }

}
