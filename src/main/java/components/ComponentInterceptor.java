package components;

import com.google.firebase.components.ComponentRegistrar;

import java.util.ArrayList;
import java.util.List;

import vd.c_2;
import vd.e_2;
import vd.j_2;

/**
 * Wraps the factory of every named component of a registrar so that creating the component is
 * traced under its name.
 */
public class ComponentInterceptor implements j_2 {

  @Override
  public List a(ComponentRegistrar registrar) {
    // Each input component gives exactly one output, in the registrar's order.
    List<c_2> wrappedComponents = new ArrayList<>();
    for (c_2 component : (List<c_2>) registrar.getComponents()) {
      String interfaceName = component.i();
      if (interfaceName != null) {
        wrappedComponents.add(
                component.t(container -> traceComponent(interfaceName, component, container)));
      } else {
        wrappedComponents.add(component);
      }
    }
    return wrappedComponents;
  }

  @SuppressWarnings("unchecked")
  private static Object traceComponent(String name, c_2 component, e_2 container) {
    // end runs in finally, so begin and end stay paired even when creation throws.
    try {
      Trace.begin(name);
      return component.h().a(container);
    } finally {
      Trace.end();
    }
  }
}
