/*
 * Returns a new list, in registrar order, in which named components are built inside an Android
 * trace section and unnamed ones are copied unchanged.
 */
package components;

import android.os.Trace;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentRegistrarProcessor;

/**
 * Wraps the factory of every named component of a registrar so that creating the component is
 * traced under its name.
 */
public class ComponentInterceptor implements ComponentRegistrarProcessor {

  @Override
  public List processRegistrar(ComponentRegistrar registrar) {
    List<Component> wrappedComponents = new ArrayList<>();
    // The double cast lets the registrar's raw list be iterated as typed components without
    // copying it.
    for (Component component : (List<Component>) (List<?>) registrar.getComponents()) {
      String interfaceName = component.getName();
      if (interfaceName != null) {
        wrappedComponents.add(
                component.withFactory(container -> traceComponent(interfaceName, component, container)));
      } else {
        wrappedComponents.add(component);
      }
    }
    return wrappedComponents;
  }

  @SuppressWarnings("unchecked")
  private static Object traceComponent(String name, Component component, ComponentContainer container) {
    try {
      Trace.beginSection(name);
      return component.getFactory().create(container);
    } finally {
      Trace.endSection();
    }
  }
}
