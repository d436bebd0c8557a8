/*
 * Integration test that drives the city master-detail bean through one INCLUSAO operation, passing
 * field idPais with value 1 and a serialized, otherwise empty Cidade; it asserts nothing and fails
 * only if the call throws.
 */
package com.ats.documentofiscal.modelo.bo.test.util;

import com.ats.basico.model.pojo.Cidade;
import com.ats.framework.faces.renderkit.html.util.StringSerializationUtils;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;

import java.util.ArrayList;

public class ParcelaMestreDetalheUtilIntegrationTest extends BaseTestCase {

    public GenericAtsMestreDetalhe<Cidade, ValidationService<Cidade>> getCidadeMestreDetalheEngine() {
        // Raw cast, so the generic arguments in the return type are unchecked.
        return (GenericAtsMestreDetalhe) applicationContext.getBean("cidadesMestreDetalheDWR");
    }

    public void test() {
        ArrayList<String> nomeCampo = new ArrayList<String>();
        ArrayList<String> valorCampo = new ArrayList<String>();
        Cidade cidade = new Cidade();
        // nomeCampo and valorCampo are parallel lists: entry 0 of each pairs idPais with 1.
        nomeCampo.add("idPais");
        valorCampo.add("1");
        GenericAtsMestreDetalhe<Cidade, ValidationService<Cidade>> mestreDetalhe = getCidadeMestreDetalheEngine();
        mestreDetalhe.efetuaOperacao("INCLUSAO", nomeCampo, valorCampo, StringSerializationUtils.objetoParaString(cidade), "instanciaTeste", "1");
    }
}
