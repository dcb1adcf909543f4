#!/usr/bin/env perl
# Rewrites an AAR's values file in place for Debian's aapt (aapt 1), which reads what aapt 2 wrote
# otherwise: <id name="x"/> becomes <item type="id" name="x"/>, and an attribute named twice in one
# declare-styleable is kept once, and an android: attribute in one loses the format it restates.
use strict; use warnings;
local $/; my $f = shift; open my $in, '<', $f or die; my $t = <$in>; close $in;
$t =~ s{<id name="([^"]+)"\s*/>}{<item type="id" name="$1"/>}g;
$t =~ s{<id name="([^"]+)"\s*>\s*</id>}{<item type="id" name="$1"/>}g;
$t =~ s{<attr format="[^"]*" name="(android:[^"]+)"}{<attr name="$1"}g;
$t =~ s{(<declare-styleable\b.*?</declare-styleable>)}{
  my $s = $1; my %seen;
  $s =~ s{\s*<attr name="([^"]+)"\s*/>}{ $seen{$1}++ ? '' : $& }ge; $s }gse;
open my $out, '>', $f or die; print $out $t; close $out;
