[playlist]
NumberOfEntries=1
File1=/stream
Title1=Stand-in FM (from the .pls)
Length1=-1
Version=2
