package tool.relatorio;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.util.spring.LazyFileSystemXmlApplicationContext;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.IOException;

import org.springframework.context.ApplicationContext;

/**
 * Rotina que gera e grava um relatório padrão de teste.
 */
public class GeraRelPadrao {

    public static void main(String[] args) throws IOException {
        // Both files come from the classpath (the test resources hold spring-resource.xml); the
        // report is written to the database of the tenant "demo".
        final ApplicationContext context = new LazyFileSystemXmlApplicationContext(
                new String[]{
                        "classpath*:META-INF/spring-*.xml",
                        "classpath:conf/spring/test/spring-resource.xml"
                }
        );
        TenantUtil.setTenantId("demo");

        final RelatorioConfigurationService config = (RelatorioConfigurationService) context.getBean("relatorioConfigurationService");

        config.setLogotipoRelatorio(DadosTeste.carregaLogotipo());

        // Unchecked cast: the "relatorioDAO" bean must handle Relatorio with Long identifiers.
        DAO<Relatorio, Long> dao = (DAO<Relatorio, Long>) context.getBean("relatorioDAO");

        Relatorio rel = DadosTeste.geraLayoutRelatorio();

        rel.setNome("Teste Relatório");

        dao.inclui(rel);
    }

}
