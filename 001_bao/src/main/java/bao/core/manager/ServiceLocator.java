/*
 * Holds one process-wide Spring bean factory, which init builds from an XML bean file and
 * getService queries. Any lookup before init throws IllegalStateException.
 */
package bao.core.manager;

import java.io.FileInputStream;
import java.io.FileNotFoundException;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.xml.XmlBeanFactory;
import org.springframework.core.io.InputStreamResource;

public class ServiceLocator {
    private static BeanFactory beanFactory;

    /**
     * Once a factory exists, later calls are ignored, so the first file name given wins.
     */
    public static void init(String nameOfBeanFile) throws FileNotFoundException {
        if (beanFactory == null) {
            beanFactory = new XmlBeanFactory(new InputStreamResource(new FileInputStream(nameOfBeanFile)));
        }
    }

    /**
     * Looks the bean up under the fully qualified class name, so with this overload bean ids must
     * be class names.
     */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> serviceClass) {
        return (T) getService(serviceClass.getName());
    }

    public static Object getService(String serviceName) {
        if (beanFactory == null) {
            throw new IllegalStateException("*** Init ServiceLocator with name of bean file first ***");
        }
        // Asking for the BeanFactory class name returns the factory itself rather than a bean.
        if (serviceName.equals(BeanFactory.class.getName())) {
            return beanFactory;
        } else {
            return beanFactory.getBean(serviceName);
        }
    }
}
