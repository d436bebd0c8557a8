package tool.relatorio;

import com.ats.framework.model.dao.DAO;
import com.ats.relatorio.dinamico.RelatorioConfigurationService;
import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.IOException;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.FileSystemXmlApplicationContext;

/**
 * Rotina que gera e grava um relatório padrão de teste.
 */
public class GeraRelPadrao {

    public static void main(String[] args) throws IOException {
        // The second path has no prefix, so it resolves against the working directory; run from
        // the project root.
        final ApplicationContext context = new FileSystemXmlApplicationContext(
                new String[]{
                        "classpath*:META-INF/spring-*.xml",
                        "confsrc/conf/spring/test/spring-resource.xml"
                }
        );

        final RelatorioConfigurationService config = (RelatorioConfigurationService) context.getBean("relatorioConfigurationService");

        config.setLogotipoRelatorio(DadosTeste.carregaLogotipo());

        // Unchecked cast: the "relatorioDAO" bean must handle Relatorio with Long identifiers.
        DAO<Relatorio, Long> dao = (DAO<Relatorio, Long>) context.getBean("relatorioDAO");

        Relatorio rel = DadosTeste.geraLayoutRelatorio();

        rel.setNome("Teste Relatório");

        dao.inclui(rel);
    }

}
