/*
 * Plugs markdown rendering behaviour into a pipeline built on mm.a_2. e maps node classes to
 * factory objects, and f maps each of seventeen node classes to one l_2.c_2 handler. j gives a
 * TextView a link movement method, and k passes the rendered Spanned to pm.i_2.a and, when it is
 * Spannable, to k_2.a. Handlers write into visitor.j() and tag output with RenderProps keys on
 * visitor.A(). Most record visitor.length() as start before emitting content and then call E with
 * that start; several also call d before and n after. The w_2 handler invokes callbacks added with
 * addTextCallback.
 */
package app.markdown.render;

import android.text.Spannable;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.text.j_2;
import app.text.l_2;

import app.markdown.factories.e_2;

import pm.k_2;

import tp.f_2;
import tp.g_2;
import tp.h_2;
import tp.i_2;
import tp.m_2;
import tp.n_2;
import tp.q_2;
import tp.r_2;
import tp.s_2;
import tp.t_2;
import tp.u_2;
import tp.v_2;
import tp.w_2;
import tp.x_2;

public class CoreMarkdownPlugin extends mm.a_2 {
   /**
    * TextCallbacks in the order they were added. The w_2 handler reads this list on every visit,
    * so callbacks added after f has run are still called.
    */
   private final List<CoreMarkdownPlugin.TextCallback> plugins = new ArrayList<>(0);

   /**
    * Starts with an empty callback list; create() is the public way to obtain one.
    */
   protected CoreMarkdownPlugin() {
   }

   private static void registerLinkRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(n_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitLink(visitor, (n_2) node);
         }

         // For n_2 nodes, the destination is read from m() after s has run and is stored under
         // linkDestination before E is called with the start taken ahead of s.
         public void visitLink(l_2 visitor, n_2 link) {
            int start = visitor.length();
            visitor.s(link);
            String destination = link.m();
            RenderProps.linkDestination.d(visitor.A(), destination);
            visitor.E(link, start);
         }
      });
   }

   private static void registerBlockQuoteRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(q_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitListItem(visitor, (q_2) node);
         }

         // Each q_2 is tagged ORDERED when its direct f() parent is an s_2, otherwise BULLET with
         // a nesting level.
         public void visitListItem(l_2 visitor, q_2 listItem) {
            int start = visitor.length();
            visitor.s(listItem);
            tp.a_2 parentBlock = listItem.f();
            if (parentBlock instanceof s_2) {
               s_2 orderedList = (s_2) parentBlock;
               // The number comes from q() on the parent, then s is called with q()+1. For q() of
               // 3, this item is stored as 3 and s receives 4.
               int number = orderedList.q();
               RenderProps.listItemType.d(visitor.A(), RenderProps.ListItemType.ORDERED);
               RenderProps.orderedListItemNumber.d(visitor.A(), number);
               orderedList.s(orderedList.q() + 1);
            } else {
               RenderProps.listItemType.d(visitor.A(), RenderProps.ListItemType.BULLET);
               // Counts only q_2 ancestors above this item, so an item with no q_2 ancestor gets
               // level 0.
               RenderProps.bulletListItemLevel.d(visitor.A(), CoreMarkdownPlugin.countNestedListDepth(listItem));
            }

            visitor.E(listItem, start);
            // After E, t is called only when l returns true for this item.
            if (visitor.l(listItem)) {
               visitor.t();
            }

         }
      });
   }

   /**
    * Walks f() from the node's parent up to null, counting q_2 instances. The node itself is
    * excluded, so a node with two q_2 ancestors yields 2.
    */
   private static int countNestedListDepth(r_2 node) {
      r_2 ancestor = node.f();
      int depth = 0;

      for (; ancestor != null; ancestor = ancestor.f()) {
         if (ancestor instanceof q_2) {
            depth++;
         }
      }

      return depth;
   }

   private static void registerListItemRenderer(l_2.b_2 visitorBuilder) {
      // A fresh nm.d_2 instance handles s_2; the same class, as a separate instance, also handles
      // tp.c_2 in registerPassThroughRenderer.
      visitorBuilder.b(s_2.class, new nm.d_2());
   }

   private static void registerParagraphRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(t_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitParagraph(visitor, (t_2) node);
         }

         public void visitParagraph(l_2 visitor, t_2 paragraph) {
            // In a tight list the d and n calls around the paragraph are skipped, but the flag is
            // stored under paragraphIsInTightList in both cases.
            boolean inTightList = CoreMarkdownPlugin.isParagraphInTightList(paragraph);
            if (!inTightList) {
               visitor.d(paragraph);
            }

            int start = visitor.length();
            visitor.s(paragraph);
            RenderProps.paragraphIsInTightList.d(visitor.A(), inTightList);
            visitor.E(paragraph, start);
            if (!inTightList) {
               visitor.n(paragraph);
            }

         }
      });
   }

   private static void registerSoftLineBreakRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(u_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitSoftLineBreak(visitor, (u_2) node);
         }

         public void visitSoftLineBreak(l_2 visitor, u_2 softLineBreak) {
            // Each u_2 contributes exactly one space, with no property and no E call.
            visitor.j().append(' ');
         }
      });
   }

   private static void registerHardLineBreakRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(v_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitHardLineBreak(visitor, (v_2) node);
         }

         public void visitHardLineBreak(l_2 visitor, v_2 hardLineBreak) {
            // v_2 gets only what s emits, passed to E from start, with no properties set.
            int start = visitor.length();
            visitor.s(hardLineBreak);
            visitor.E(hardLineBreak, start);
         }
      });
   }

   /**
    * This is an instance method, unlike the other registrations, because its handler reads this
    * object's callback list.
    */
   private void registerTextRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(w_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitText(visitor, (w_2) node);
         }

         public void visitText(l_2 visitor, w_2 text) {
            String literal = text.m();
            visitor.j().d(literal);
            // With no callbacks the offset is not computed at all.
            if (!CoreMarkdownPlugin.this.plugins.isEmpty()) {
               // The offset where the literal begins: if the output is 20 characters long after
               // appending a 5-character literal, each callback gets start 15.
               int start = visitor.length() - literal.length();

               for (CoreMarkdownPlugin.TextCallback callback : CoreMarkdownPlugin.this.plugins) {
                  callback.onText(visitor, literal, start);
               }
            }

         }
      });
   }

   private static void registerCodeBlockRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(x_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitCodeBlock(visitor, (x_2) node);
         }

         public void visitCodeBlock(l_2 visitor, x_2 block) {
            // A single non-breaking space sits between d and n, so the range passed to E for an
            // x_2 is one character long.
            visitor.d(block);
            int start = visitor.length();
            visitor.j().append('\u00a0');
            visitor.E(block, start);
            visitor.n(block);
         }
      });
   }

   /**
    * Shared by the g_2 and m_2 handlers. Inside the d/n pair it appends a non-breaking space, a
    * newline, the text from visitor.p().d().a(info, code), then calls t() and appends another
    * non-breaking space. E starts before the first space, and info, which may be null, is stored
    * under codeBlockInfo unchanged.
    */
   static void renderCodeBlock(l_2 visitor, String info, String code, r_2 node) {
      visitor.d(node);
      int start = visitor.length();
      visitor.j().append('\u00a0').append('\n').append(visitor.p().d().a(info, code));
      visitor.t();
      visitor.j().append('\u00a0');
      RenderProps.codeBlockInfo.d(visitor.A(), info);
      visitor.E(node, start);
      visitor.n(node);
   }

   /**
    * Appends without de-duplication, so a callback added twice runs twice per w_2 node; returns
    * this for chaining.
    */
   public CoreMarkdownPlugin addTextCallback(CoreMarkdownPlugin.TextCallback callback) {
      this.plugins.add(callback);
      return this;
   }

   private static void registerThematicBreakRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(tp.b_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitThematicBreak(visitor, (tp.b_2) node);
         }

         public void visitThematicBreak(l_2 visitor, tp.b_2 block) {
            // Same d, s, E, n sequence as headings, but no property is stored.
            visitor.d(block);
            int start = visitor.length();
            visitor.s(block);
            visitor.E(block, start);
            visitor.n(block);
         }
      });
   }

   private static void registerPassThroughRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(tp.c_2.class, new nm.d_2());
   }

   private static void registerInlineCodeRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(tp.d_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitInlineCode(visitor, (tp.d_2) node);
         }

         public void visitInlineCode(l_2 visitor, tp.d_2 code) {
            int start = visitor.length();
            // Pads code.m() with one non-breaking space on each side, all covered by E. A
            // 3-character code yields 5 characters from start.
            visitor.j().append('\u00a0').d(code.m()).append('\u00a0');
            visitor.E(code, start);
         }
      });
   }

   /**
    * Returns a plugin with no text callbacks.
    */
   public static CoreMarkdownPlugin create() {
      return new CoreMarkdownPlugin();
   }

   private static void registerEmphasisRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(f_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitEmphasis(visitor, (f_2) node);
         }

         public void visitEmphasis(l_2 visitor, f_2 emphasis) {
            int start = visitor.length();
            visitor.s(emphasis);
            visitor.E(emphasis, start);
         }
      });
   }

   private static void registerFencedCodeBlockRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(g_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitFencedCodeBlock(visitor, (g_2) node);
         }

         public void visitFencedCodeBlock(l_2 visitor, g_2 codeBlock) {
            // q() is passed as info and r() as code.
            CoreMarkdownPlugin.renderCodeBlock(visitor, codeBlock.q(), codeBlock.r(), codeBlock);
         }
      });
   }

   private static void registerBlankLineRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(h_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitBlankLine(visitor, (h_2) node);
         }

         public void visitBlankLine(l_2 visitor, h_2 lineBreak) {
            // An h_2 emits no text of its own; it only calls t().
            visitor.t();
         }
      });
   }

   private static void registerHeadingRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(i_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitHeading(visitor, (i_2) node);
         }

         public void visitHeading(l_2 visitor, i_2 heading) {
            visitor.d(heading);
            int start = visitor.length();
            visitor.s(heading);
            // n() of the i_2 is stored under headingLevel between s and E, inside the d/n pair.
            RenderProps.headingLevel.d(visitor.A(), heading.n());
            visitor.E(heading, start);
            visitor.n(heading);
         }
      });
   }

   private static void registerImageRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(tp.l_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitImage(visitor, (tp.l_2) node);
         }

         public void visitImage(l_2 visitor, tp.l_2 image) {
            // Without a span factory for tp.l_2, the image goes through s and receives no span.
            mm.s_2 spanFactory = visitor.p().c().a(tp.l_2.class);
            if (spanFactory == null) {
               visitor.s(image);
            } else {
               int start = visitor.length();
               visitor.s(image);
               // nothing was appended for the image, so add a placeholder character to carry the span
               if (start == visitor.length()) {
                  visitor.j().append('\ufffc');
               }

               mm.g_2 configuration = visitor.p();
               // Only the direct f() parent is checked, so an image nested deeper under an n_2
               // gets false.
               boolean insideLink = image.f() instanceof n_2;
               // The stored destination is m() passed through configuration.a().b, not the raw
               // value.
               String destination = configuration.a().b(image.m());
               mm.q_2 props = visitor.A();
               qm.c_2.a.d(props, destination);
               qm.c_2.b.d(props, insideLink);
               // The third property is set to null for every image before the factory reads props.
               qm.c_2.c.d(props, null);
               // Unlike the other handlers, this one calls b with the span built from
               // configuration and props rather than calling E.
               visitor.b(start, spanFactory.a(configuration, props));
            }

         }
      });
   }

   private static void registerIndentedCodeBlockRenderer(l_2.b_2 visitorBuilder) {
      visitorBuilder.b(m_2.class, new l_2.c_2() {
         @Override
         public void a(l_2 visitor, r_2 node) {
            visitIndentedCodeBlock(visitor, (m_2) node);
         }

         public void visitIndentedCodeBlock(l_2 visitor, m_2 codeBlock) {
            // Null info means codeBlockInfo is stored as null for every m_2.
            CoreMarkdownPlugin.renderCodeBlock(visitor, null, codeBlock.n(), codeBlock);
         }
      });
   }

   /**
    * Looks two levels up via f(). Only a tp.p_2 grandparent decides, through its n(); a missing
    * parent or any other grandparent gives false.
    */
   private static boolean isParagraphInTightList(t_2 paragraph) {
      r_2 parent = paragraph.f();
      if (parent != null) {
         r_2 grandParent = parent.f();
         if (grandParent instanceof tp.p_2) {
            return ((tp.p_2) grandParent).n();
         }
      }

      return false;
   }

   @Override
   public void e(j_2.a_2 builder) {
      om.b_2 codeBlockFactory = new om.b_2();
      // One om.b_2 instance is shared by g_2 and m_2, while each other class gets its own factory
      // object through the chained a calls.
      builder.a(v_2.class, new om.h_2()).a(f_2.class, new om.d_2()).a(tp.b_2.class, new om.a_2()).a(tp.d_2.class, new om.c_2()).a(g_2.class, codeBlockFactory).a(m_2.class, codeBlockFactory).a(q_2.class, new om.g_2()).a(i_2.class, new e_2()).a(n_2.class, new om.f_2()).a(x_2.class, new om.i_2());
   }

   @Override
   public void f(l_2.b_2 visitorBuilder) {
      // Each of the seventeen node classes is registered exactly once across these calls.
      this.registerTextRenderer(visitorBuilder);
      registerHardLineBreakRenderer(visitorBuilder);
      registerEmphasisRenderer(visitorBuilder);
      registerThematicBreakRenderer(visitorBuilder);
      registerInlineCodeRenderer(visitorBuilder);
      registerFencedCodeBlockRenderer(visitorBuilder);
      registerIndentedCodeBlockRenderer(visitorBuilder);
      registerImageRenderer(visitorBuilder);
      registerPassThroughRenderer(visitorBuilder);
      registerListItemRenderer(visitorBuilder);
      registerBlockQuoteRenderer(visitorBuilder);
      registerCodeBlockRenderer(visitorBuilder);
      registerHeadingRenderer(visitorBuilder);
      registerSoftLineBreakRenderer(visitorBuilder);
      registerBlankLineRenderer(visitorBuilder);
      registerParagraphRenderer(visitorBuilder);
      registerLinkRenderer(visitorBuilder);
   }

   @Override
   public void j(TextView textView) {
      // An existing movement method is kept; LinkMovementMethod is installed only when none is
      // set.
      if (textView.getMovementMethod() == null) {
         textView.setMovementMethod(LinkMovementMethod.getInstance());
      }

   }

   @Override
   public void k(TextView textView, Spanned spanned) {
      // pm.i_2.a runs for every Spanned, but k_2.a takes a Spannable, so it runs only when the
      // value is also Spannable.
      pm.i_2.a(textView, spanned);
      if (spanned instanceof Spannable) {
         k_2.a((Spannable) spanned, textView);
      }

   }

   /**
    * Receives the visitor, the literal of each w_2 node and the output offset where that literal
    * starts.
    */
   public interface TextCallback {
      void onText(l_2 visitor, String text, int start);
   }
}
