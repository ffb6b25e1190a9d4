/* Stand-in for the service container kernel: reads a configuration file, creates each component
   with the constructor arguments it asks for (its InitParams, other registered components), builds
   each of its component plugins from their init-params and calls the plugin's set-method on it. */
package org.exoplatform.container;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.exoplatform.container.xml.InitParams;
import org.exoplatform.container.xml.ObjectParameter;
import org.exoplatform.container.xml.ValueParam;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class StandaloneContainer
{
   private final List<Element> components;

   private final Map<Element, Object> instances = new HashMap<Element, Object>();

   public StandaloneContainer(URL configuration) throws Exception
   {
      components = children(DocumentBuilderFactory.newInstance().newDocumentBuilder()
         .parse(configuration.openStream()).getDocumentElement(), "component");
      for (Element component : components)
         instance(component);
   }

   /** @return the component registered under that type or a subtype of it, or null */
   public <T> T getComponentInstanceOfType(Class<T> type) throws Exception
   {
      for (Element component : components)
         if (type.isAssignableFrom(Class.forName(text(component, "key"))))
            return type.cast(instance(component));
      return null;
   }

   private Object instance(Element component) throws Exception
   {
      Object instance = instances.get(component);
      if (instance != null)
         return instance;
      // Takes only the first public constructor, in whatever order reflection returns them, which
      // Java leaves unspecified; the kernel instead chooses among a class's constructors by the
      // arguments it can supply.
      Constructor<?> constructor = Class.forName(text(component, "type")).getConstructors()[0];
      Object[] arguments = new Object[constructor.getParameterCount()];
      for (int i = 0; i < arguments.length; i++)
      {
         Class<?> type = constructor.getParameterTypes()[i];
         arguments[i] = type == InitParams.class ? params(component) : getComponentInstanceOfType(type);
      }
      instance = constructor.newInstance(arguments);
      instances.put(component, instance);
      for (Element plugins : children(component, "component-plugins"))
         for (Element plugin : children(plugins, "component-plugin"))
         {
            Object object = Class.forName(text(plugin, "type")).getConstructor(InitParams.class).newInstance(params(plugin));
            for (Method method : instance.getClass().getMethods())
               if (method.getName().equals(text(plugin, "set-method")) && method.getParameterCount() == 1
                  && method.getParameterTypes()[0].isInstance(object))
                  method.invoke(instance, object);
         }
      return instance;
   }

   private InitParams params(Element owner) throws Exception
   {
      InitParams params = new InitParams();
      for (Element list : children(owner, "init-params"))
         for (Element param : children(list, null))
            params.put(text(param, "name"), param.getTagName().equals("value-param") ? new ValueParam(text(param, "value"))
               : new ObjectParameter(value(children(param, "object").get(0))));
      return params;
   }

   /** Binds a string, a collection or an object, whose fields are set one by one as the file names them. */
   @SuppressWarnings("unchecked")
   private Object value(Element element) throws Exception
   {
      if (element.getTagName().equals("string"))
         return element.getTextContent().trim();
      Object object = Class.forName(element.getAttribute("type")).getDeclaredConstructor().newInstance();
      for (Element child : children(element, null))
      {
         Object value = value(children(child, null).get(0));
         if (object instanceof Collection)
            ((Collection<Object>)object).add(value);
         else
         {
            Field field = object.getClass().getDeclaredField(child.getAttribute("name"));
            field.setAccessible(true);
            field.set(object, value);
         }
      }
      return object;
   }

   private static List<Element> children(Element parent, String tag)
   {
      List<Element> children = new ArrayList<Element>();
      for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling())
         if (node instanceof Element && (tag == null || node.getNodeName().equals(tag)))
            children.add((Element)node);
      return children;
   }

   private static String text(Element parent, String tag)
   {
      return children(parent, tag).get(0).getTextContent().trim();
   }
}
