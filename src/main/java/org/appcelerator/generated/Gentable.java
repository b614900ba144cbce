/*
 * A Rhino script object whose body defines one JavaScript function, GenerateTable, which turns a
 * JSON string of lottery draws into table rows. A single class serves as both the top-level script
 * and the function, told apart by functionId. Running the script (exec or main) goes to init,
 * which builds a second instance with id 1 and binds it in scope. Later calls on that instance go
 * to generateTable. The function reads the globals rendering, TheTable, JSON, Titanium and Math
 * from its parent scope, so those must exist before it is called. It also writes the global
 * BackupData.
 */
package org.appcelerator.generated;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.NativeFunction;
import org.mozilla.javascript.Script;
import org.mozilla.javascript.ScriptRuntime;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.Undefined;
import org.mozilla.javascript.optimizer.OptRuntime;

public class Gentable extends NativeFunction implements Script
{
	
    /**
     * Layout sizes used in the object literals built for each row: row height, label fonts and
     * offsets, and ball image dimensions. All are boxed once and shared by every call.
     */
    private static Integer ROW_HEIGHT = new Integer(90);
    private static Integer TYPE_FONT_SIZE = new Integer(16);
    private static Integer SMALL_OFFSET = new Integer(2);
    private static Integer LABEL_HEIGHT = new Integer(20);
    private static Integer DRAW_FONT_SIZE = new Integer(12);
    private static Integer DRAW_NO_TOP = new Integer(10);
    private static Integer DRAW_NO_HEIGHT = new Integer(15);
    private static Integer EDGE_OFFSET = new Integer(5);
    private static Integer DA_TOP = new Integer(17);
    private static Integer BALL_SIZE = new Integer(38);
    private static Integer BALL_HEIGHT = new Integer(43);
    private static Integer BALL_TOP = new Integer(25);
    private static Integer BALL_FONT_SIZE = new Integer(18);

    /**
     * Single entry point for both roles: if no top-level call is active, Rhino re-enters through
     * doTopCall first; then functionId 1 runs GenerateTable and any other id runs the script body.
     */
    public final Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        if (!ScriptRuntime.hasTopCall(cx)) {
            return ScriptRuntime.doTopCall(this, cx, scope, thisObj, args);
        }
        switch (functionId) {
          default: {
            return init(this, cx, scope, thisObj, args);
          }
          case 1: {
            return generateTable(this, cx, scope, thisObj, args);
          }
        }
    }

    /**
     * Script-level instance (id 0), the one main and exec run.
     */
    public Gentable() {
        functionId = 0;
    }

    /**
     * Function instance for the given id, set up as a script function in the supplied scope.
     */
    public Gentable(Scriptable scope, Context cx, int id) {
        this.functionId = id;
        initFunction(cx, scope);
    }

    private final void initFunction(Context cx, Scriptable scope) {
        initScriptFunction(cx, scope);
    }

    /**
     * Runs the script standalone through Rhino's OptRuntime launcher, which ends up in exec and
     * init.
     */
    public static void main(String[] args) {
        OptRuntime.main(new Gentable(), args);
    }

    /**
     * Runs the script body with the scope as both scope and this; args are null, which init never
     * reads.
     */
    public final Object exec(Context cx, Scriptable scope) {
        return call(cx, scope, scope, null);
    }

    /**
     * Declared parameter counts: the script takes none, GenerateTable takes one (CustomData).
     */
    public int getParamCount() {
        switch (functionId) {
              case 0: return 0;
              case 1: return 1;
        }
        return 0;
    }

    /**
     * Parameters plus local variables. GenerateTable has 13: CustomData plus the 12 names listed
     * in getParamOrVarName. The script's single slot is the GenerateTable name itself.
     */
    public int getParamAndVarCount() {
        switch (functionId) {
              case 0: return 1;
              case 1: return 13;
        }
        return 1;
    }

    /**
     * For id 1, indexes 1–12 map to locals, and index 0 (or any unlisted index) falls through to
     * "CustomData". Any other id, including the script, answers "GenerateTable" whatever the
     * index.
     */
    public String getParamOrVarName(int index) { 
        switch (functionId) {
              case 1: switch (index) {
                case 1: return "data";
                case 2: return "i";
                case 3: return "row1";
                case 4: return "row";
                case 5: return "Type";
                case 6: return "GameID";
                case 7: return "Da";
                case 8: return "j";
                case 9: return "colour";
                case 10: return "ball";
                case 11: return "k";
                case 12: return "supp";
              }
             return "CustomData";
        }
        return "GenerateTable";
    }

    /**
     * Every parameter and variable is reported as non-const, for both ids and any index.
     */
    public boolean getParamOrVarConst(int index) { 
        switch (functionId) {
              case 0: switch (index) {
                case 0: return false;
              }
             break;
              case 1: switch (index) {
                case 0: return false;
                case 1: return false;
                case 2: return false;
                case 3: return false;
                case 4: return false;
                case 5: return false;
                case 6: return false;
                case 7: return false;
                case 8: return false;
                case 9: return false;
                case 10: return false;
                case 11: return false;
                case 12: return false;
              }
             break;
        }
        return false;
    }

    public int getLanguageVersion() {
        return 0;
    }

    /**
     * The script itself is anonymous (""); only id 1 carries a name.
     */
    public String getFunctionName() { 
        switch (functionId) {
              case 0: return "";
              case 1: return "GenerateTable";
        }
        return "";
    }

    /**
     * Script body: after initScript sets up top-level names, it creates the id-1 instance, links
     * it back to this script and binds it into scope as GenerateTable. That binding must happen
     * before any caller can invoke GenerateTable.
     */
    private static Object init(Gentable function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        ScriptRuntime.initScript(function, thisObj, cx, scope, false);
        Gentable gentable = new Gentable(scope, cx, 1);
        gentable.parentFunction = function;
        OptRuntime.initFunction(gentable, 1, scope, cx);
        return Undefined.instance;
    }

    // GenerateTable(CustomData): parses the JSON results and fills TheTable with one row per draw
    private static Object generateTable(Gentable function, Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
        // Globals are looked up through the function's parent scope, not thisObj, so a call with
        // any receiver sees the same TheTable and friends.
        Scriptable global = function.getParentScope();
        // Pads so paddedArgs[0] exists; calling with no arguments makes CustomData undefined
        // rather than throwing an index error.
        Object[] paddedArgs = args.length < 1 ? ScriptRuntime.padArguments(args, 1) : args;
        Object i,j;
        {
            // The busy indicator is shown and the table hidden until the end. Nothing restores
            // them if JSON.parse or a later property read throws, so bad input leaves the table
            // hidden and the indicator showing.
            OptRuntime.callProp0(ScriptRuntime.name(cx, global, "rendering"), "show", cx, global);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, global, "TheTable"), "visible", Boolean.FALSE, cx);
            Object CustomData = paddedArgs[0];
            // Keeps the raw, unparsed string in the global BackupData before parsing.
            ScriptRuntime.setName(ScriptRuntime.bind(cx, global, "BackupData"), CustomData, cx, global, "BackupData");
            Object rows = OptRuntime.newArrayLiteral(ScriptRuntime.emptyArgs, null, 0, cx, global);
            // Clears the table up front using the still-empty rows array; the same array is filled
            // below and passed to setData again at the end.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, global, "TheTable"), "setData", cx, global), ScriptRuntime.lastStoredScriptable(cx), rows, cx, global);
            Object data = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, global, "JSON"), "parse", cx, global), ScriptRuntime.lastStoredScriptable(cx), CustomData, cx, global);
            i = OptRuntime.wrapDouble(0.0D);
            // Visits indexes 0 through data.length-1, re-reading length each pass. An empty array
            // gives -1, and a missing length gives NaN, so the comparison is false; either way no
            // rows are built and the table ends up empty.
            while (OptRuntime.cmp_LE(i, OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(data, "length", cx, global)) - 1.0D))) {
                Object row = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createTableViewRow", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "height" }, new Object[] { ROW_HEIGHT }, new int[] { 0 }, cx, global), cx, global);
                // Width is the table's rendered image width minus 20, e.g. 320 gives 300. toImage
                // is called again for every row.
                Object rowView = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createView", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "height", "width" }, new Object[] { ROW_HEIGHT, OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(OptRuntime.callProp0(ScriptRuntime.name(cx, global, "TheTable"), "toImage", cx, global), "width", cx, global)) - 20.0D) }, new int[] { 0, 0 }, cx, global), cx, global);
                Object Type = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Type", cx, global);
                Object TypeLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createLabel", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "width", "textAlign", "color", "top", "left", "height" }, new Object[] { Type, ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { TYPE_FONT_SIZE, "bold" }, new int[] { 0, 0 }, cx, global), "auto", "right", "black", SMALL_OFFSET, OptRuntime.zeroObj, LABEL_HEIGHT }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, global), cx, global);
                Object GameID = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "GID", cx, global);
                Object GameIDLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createLabel", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "width", "textAlign", "bottom", "left", "color", "height" }, new Object[] { ScriptRuntime.add("Draw No:", GameID), ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { DRAW_FONT_SIZE, "bold" }, new int[] { 0, 0 }, cx, global), "auto", "left", DRAW_NO_TOP, OptRuntime.zeroObj, "black", DRAW_NO_HEIGHT }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, global), cx, global);
                Object Da = ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Da", cx, global);
                Object DaLabel = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createLabel", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "text", "font", "width", "textAlign", "top", "color", "right", "height" }, new Object[] { Da, ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { DRAW_FONT_SIZE, "bold" }, new int[] { 0, 0 }, cx, global), "auto", "right", EDGE_OFFSET, "#555555", OptRuntime.zeroObj, DA_TOP }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0 }, cx, global), cx, global);
                // Walks Numbers from the last index down to 0. Position comes from the index, not
                // the order added: six numbers put balls at left 170, 136, 102, 68, 34, 0.
                j = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Numbers", cx, global), "length", cx, global)) - 1.0D);
                while (OptRuntime.cmp_LE(OptRuntime.zeroObj, j)) {
                    // Math.ceil(Math.random()*5) gives an integer from 1 to 5, or 0 when random
                    // returns exactly 0. It picks Balls/<n>.png at random, so colours change on
                    // every rebuild.
                    Object colour = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, global, "Math"), "ceil", cx, global), ScriptRuntime.lastStoredScriptable(cx), OptRuntime.wrapDouble(ScriptRuntime.toNumber(OptRuntime.callProp0(ScriptRuntime.name(cx, global, "Math"), "random", cx, global)) * 5.0D), cx, global);
                    // Balls are 38 wide but spaced 34 apart (left = j*34), so neighbours overlap
                    // by 4. The label text is data[i].Numbers[j].
                    Object ball = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createLabel", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "width", "height", "left", "top", "textAlign", "font", "shadowColor", "shadowOffset", "color", "text" }, new Object[] { ScriptRuntime.add((Object) ScriptRuntime.add("Balls/", colour), ".png"), BALL_SIZE, BALL_HEIGHT, OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) * 34D), BALL_TOP, "center", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { BALL_FONT_SIZE, "bold"}, new int[] { 0, 0 }, cx, global), "black", ScriptRuntime.newObjectLiteral(new Object[] { "x", "y" }, new Object[] { SMALL_OFFSET, SMALL_OFFSET }, new int[] { 0, 0 }, cx, global), "#eeeeee", ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Numbers", cx, global), j, cx) }, new int[] {  0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cx, global), cx, global);
                    OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rowView, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), ball, cx, global);
                    j = OptRuntime.wrapDouble(ScriptRuntime.toNumber(j) - 1.0D);
                }
                // Supplementary balls are anchored from the right edge (right = k*34, bottom 5),
                // so index 0 sits flush right and higher indexes move left.
                Object k = OptRuntime.wrapDouble(ScriptRuntime.toNumber(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Supps", cx, global), "length", cx, global)) - 1.0D);
                while (OptRuntime.cmp_LE(OptRuntime.zeroObj, k)) {
                    // "-" marks a draw without a supplementary number at this position
                    if (ScriptRuntime.eq(ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Supps", cx, global), k, cx), "-"));
                    else {
                        Object supp = OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.getObjectProp(ScriptRuntime.name(cx, global, "Titanium"), "UI", cx, global), "createLabel", cx, global), ScriptRuntime.lastStoredScriptable(cx), ScriptRuntime.newObjectLiteral(new Object[] { "backgroundImage", "width", "height", "right", "bottom", "textAlign", "font", "shadowColor", "shadowOffset", "color", "text" }, new Object[] { "Balls/supp.png", BALL_SIZE, BALL_HEIGHT, OptRuntime.wrapDouble(ScriptRuntime.toNumber(k) * 34D), EDGE_OFFSET, "center", ScriptRuntime.newObjectLiteral(new Object[] { "fontSize", "fontWeight" }, new Object[] { BALL_FONT_SIZE, "bold" }, new int[] { 0, 0 }, cx, global), "black", ScriptRuntime.newObjectLiteral(new Object[] { "x", "y" }, new Object[] { SMALL_OFFSET, SMALL_OFFSET }, new int[] { 0, 0 }, cx, global), "#eeeeee", ScriptRuntime.getObjectElem(ScriptRuntime.getObjectProp(ScriptRuntime.getObjectElem(data, i, cx), "Supps", cx, global), k, cx) }, new int[] { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 }, cx, global), cx, global);
                        OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rowView, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), supp, cx, global);
                    }
                    k = OptRuntime.wrapDouble(ScriptRuntime.toNumber(k) - 1.0D);
                }
                // The three text labels are added after all balls, and each label is created
                // before the ball loops.
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rowView, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), DaLabel, cx, global);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rowView, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), TypeLabel, cx, global);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rowView, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), GameIDLabel, cx, global);
                // className joins Type, "_" and the index, e.g. Type "Oz" at i=2 gives "Oz_2".
                // Because it includes the index, no two rows in one call share a className.
                ScriptRuntime.setObjectProp(row, "className", OptRuntime.add(ScriptRuntime.add(Type, "_"), i), cx);
                // rowid is the draw's index in the parsed array.
                ScriptRuntime.setObjectProp(row, "rowid", i, cx);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(row, "add", cx, global), ScriptRuntime.lastStoredScriptable(cx), rowView, cx, global);
                OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(rows, "push", cx, global), ScriptRuntime.lastStoredScriptable(cx), row, cx, global);
                // OptRuntime.add keeps i numeric here because both operands are numbers.
                i = OptRuntime.add(i, OptRuntime.wrapDouble(1.0D));
            }
            // Publishes the filled rows, then shows the table and hides the indicator. This is
            // reached only if every row was built without throwing.
            OptRuntime.call1(ScriptRuntime.getPropFunctionAndThis(ScriptRuntime.name(cx, global, "TheTable"), "setData", cx, global), ScriptRuntime.lastStoredScriptable(cx), rows, cx, global);
            ScriptRuntime.setObjectProp(ScriptRuntime.name(cx, global, "TheTable"), "visible", Boolean.TRUE, cx);
            OptRuntime.callProp0(ScriptRuntime.name(cx, global, "rendering"), "hide", cx, global);
        }
        return Undefined.instance;
    }

    /**
     * Chooses which role call, getParamCount and the other metadata methods answer for: 0 is the
     * script, 1 is GenerateTable.
     */
    private int functionId;
    /**
     * Set by init on the id-1 instance to point back at the script that created it.
     */
    private Gentable parentFunction;
}
